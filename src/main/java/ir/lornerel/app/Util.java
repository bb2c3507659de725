/*
 * fullScreen lets the window draw behind the system bars, hides the status bar unless Statics
 * already records a top cutout, and installs an insets listener that sets margins on the content
 * view and records cutout details in Statics. hasCutOut is read before that listener runs, so a
 * first call sees whatever Statics held before. getStaticLayout wraps parsed HTML into a centered
 * layout.
 */
package ir.lornerel.app;

import android.app.Activity;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class Util {
    public static void fullScreen(Activity activity, boolean lightStatusBars) {
        View contentView;
        Window w = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(w, false);
        contentView = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController;
        windowInsetsController = WindowCompat.getInsetsController(w, contentView);
        if (!Statics.hasCutOut()) {
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            if (lightStatusBars) {
                // Dark status bar icons are requested only when a cutout keeps the status bar
                // visible and the caller asks for them.
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInset) -> {
            Insets systemInsets;
            systemInsets = windowInset.getInsets(WindowInsetsCompat.Type.systemBars());
            // The content view's layout params must be margin params; another type throws
            // ClassCastException here.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.leftMargin = systemInsets.left;
            lp.bottomMargin = systemInsets.bottom;
            lp.rightMargin = systemInsets.right;
            lp.topMargin = systemInsets.top;
            v.setLayoutParams(lp);
            DisplayCutoutCompat cutout = windowInset.getDisplayCutout();
            if (cutout != null) {
                boolean hasTop = cutout.getSafeInsetTop() > 0;
                // Size is the top inset when positive, else left if positive, else right; top 0,
                // left 80, right 0 gives hasCutOut false, sideCutout true, size 80.
                Statics.setHasCutOut(hasTop, cutout.getSafeInsetLeft() > 0 || cutout.getSafeInsetRight() > 0, hasTop ? cutout.getSafeInsetTop() :
                        cutout.getSafeInsetLeft() > 0 ? cutout.getSafeInsetLeft() : cutout.getSafeInsetRight());
            }
            // Consuming the insets keeps them from reaching child views, since the margins already
            // clear the bars.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    // Parses an HTML string into styled text
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static StaticLayout getStaticLayout(String des_details, TextPaint tp, int screenWidth) {
        Spanned spText = fromHtml(des_details);
        // The wrap width is twice the given width, so 540 wraps lines at 1080 pixels.
        return StaticLayout.Builder.obtain(spText, 0, spText.length(), tp, screenWidth * 2) // maximum width to wrap content
                .setIncludePad(false)
                .setLineSpacing(0, 1)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
    }

}
