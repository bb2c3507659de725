/*
 * Holds process-wide display cutout state, written by the window insets listener in Util and read
 * back through hasCutOut.
 */
package ir.lornerel.app;

public class Statics {
    private static boolean hasCutOut;
    private static boolean sideCutout;
    private static int cutOutSize;

    public static boolean hasCutOut(){
        return hasCutOut;
    }

    public static void setHasCutOut(boolean hasCutOut, boolean sideCutout,int cutOutSize){
        Statics.hasCutOut=hasCutOut;
        Statics.cutOutSize=cutOutSize;
        Statics.sideCutout=sideCutout;
    }


}
