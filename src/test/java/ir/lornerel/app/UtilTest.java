/*
 * Exercises Util's window and text helpers on a running Main. It covers fullScreen with and
 * without a recorded cutout, the insets handling that turns system-bar insets into margins on the
 * content view and records cutout data in Statics, and the HTML-to-text and StaticLayout helpers.
 * Cutout state lives in static fields of Statics, so it outlasts each activity; the @After method
 * resets it, and private Statics fields are read by reflection.
 */
package ir.lornerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Main main;
    private Window window;
    private View content;

    @Before
    public void launch() {
        // The insets handling that the tests dispatch to must already be attached to the content
        // view once setup returns.
        main = Robolectric.setupActivity(Main.class);
        window = main.getWindow();
        content = main.findViewById(android.R.id.content);
    }

    @After
    public void clearCutout() {
        // Statics is static, so without this reset a cutout stored by one test would change
        // fullScreen's branch in the next.
        Statics.setHasCutOut(false, false, 0);
    }

    @Test
    public void fullScreenWithoutCutoutDrawsBehindTheBarsAndHidesTheStatusBar() {
        // Main's edge-to-edge set-up already lets the content draw behind the bars.
        window.setDecorFitsSystemWindows(true);
        // decorFits was set back to true on the line above, so the assertion below shows that
        // fullScreen itself clears it.
        Util.fullScreen(main, true);
        WindowInsetsController controller = window.getInsetsController();
        assertFalse(window.decorFitsSystemWindows());
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());
        // A missing statusBars bit among the requested visible types means the status bar was
        // asked to hide.
        assertEquals(0, controller.getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
    }

    @Test
    public void fullScreenWithCutoutKeepsTheStatusBarAndTurnsItsIconsLightOnRequest() {
        // The arguments match assertCutout's order: a top cutout, no side cutout, size 80.
        Statics.setHasCutOut(true, false, 80);
        WindowInsetsController controller = window.getInsetsController();
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Clearing the light-icons bit first means the later check shows that fullScreen(true) set
        // it, while fullScreen(false) left it clear.
        controller.setSystemBarsAppearance(0, light);
        Util.fullScreen(main, false);
        assertEquals(0, controller.getSystemBarsAppearance() & light);
        Util.fullScreen(main, true);
        assertEquals(light, controller.getSystemBarsAppearance() & light);
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, controller.getSystemBarsBehavior());
        assertTrue((controller.getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0);
    }

    @Test
    public void insetsBecomeMarginsAndTheCutoutIsStoredTopFirstThenLeftThenRight() throws Exception {
        Util.fullScreen(main, true);
        // The system-bar insets 1, 2, 3, 4 become the left, top, right and bottom margins. A top
        // safe inset of 80 with a right one of 30 records a top cutout, a side cutout and size 80,
        // so the top value wins.
        WindowInsetsCompat result = apply(new Rect(0, 80, 30, 0));
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        assertEquals(1, margins.leftMargin);
        assertEquals(2, margins.topMargin);
        assertEquals(3, margins.rightMargin);
        assertEquals(4, margins.bottomMargin);
        assertTrue(result.isConsumed());
        assertCutout(true, true, 80);

        // With no top inset and both sides set, the left inset 30 is stored ahead of the right 40;
        // with the left at 0, the right 40 is stored; with no cutout at all, the previous values
        // stay.
        apply(new Rect(30, 0, 40, 0));
        assertCutout(false, true, 30);
        apply(new Rect(0, 0, 40, 0));
        assertCutout(false, true, 40);
        apply(null);
        assertCutout(false, true, 40);
    }

    /**
     * Builds insets with system bars fixed at 1, 2, 3, 4 and an optional cutout, sends them
     * through the content view's insets listener, and returns what the listener gave back.
     */
    private WindowInsetsCompat apply(Rect safeInsets) {
        WindowInsetsCompat.Builder insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4));
        if (safeInsets != null) {
            // A null list of bounding rects leaves only the safe insets, which are all the cutout
            // logic reads.
            insets.setDisplayCutout(new DisplayCutoutCompat(safeInsets, null));
        }
        return ViewCompat.dispatchApplyWindowInsets(content, insets.build());
    }

    private static void assertCutout(boolean top, boolean side, int size) throws Exception {
        assertEquals(top, Statics.hasCutOut());
        assertEquals(side, field("sideCutout").getBoolean(null));
        assertEquals(size, field("cutOutSize").getInt(null));
    }

    private static Field field(String name) throws Exception {
        // The fields are static, so callers read them with a null receiver.
        Field field = Statics.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void fromHtmlGivesStyledTextWithoutTags() {
        // The tags are dropped from the text, and one bold span covers "Hello", from index 0 up to
        // 5.
        Spanned text = Util.fromHtml("<b>Hello</b> world");
        assertEquals("Hello world", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
    }

    /**
     * Native graphics mode gives real font measurement and line breaking, which the line-count and
     * spacing checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void staticLayoutCentresTheTextAtTwiceTheWidth() {
        TextPaint paint = new TextPaint();
        StaticLayout layout = Util.getStaticLayout("<b>Hello</b> world", paint, 300);
        // A width argument of 300 gives a layout 600 wide.
        assertEquals(600, layout.getWidth());
        assertEquals(Layout.Alignment.ALIGN_CENTER, layout.getAlignment());
        assertEquals("Hello world", layout.getText().toString());

        // Wrapped lines stand one font height apart and do not overlap.
        StaticLayout wrapped = Util.getStaticLayout("Hello world, hello again and again", paint, 30);
        assertTrue(wrapped.getLineCount() > 1);
        // getFontMetricsInt(null) returns the font's recommended line spacing, so an equal gap
        // between line tops means no extra spacing was added.
        assertEquals(paint.getFontMetricsInt(null), wrapped.getLineTop(1) - wrapped.getLineTop(0));
    }
}
