/*
 * Checks Main's behaviour under Robolectric: the web view settings and URL at start-up, reloading
 * on pull-to-refresh, the spinner following page loads, and leaving the app on a second back
 * press. Each test gets a fresh activity, built by the @Before method, along with its web view and
 * swipe layout looked up by id.
 */
package ir.lornerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Main main;
    private WebView webView;
    private SwipeRefreshLayout swipe;

    @Before
    public void launch() {
        // setupActivity runs the whole start-up lifecycle, so the URL, settings and listeners from
        // onCreate are already in place when a test begins.
        main = Robolectric.setupActivity(Main.class);
        webView = main.findViewById(R.id.web_view);
        swipe = main.findViewById(R.id.swipe);
    }

    @Test
    public void startOpensTheWebAppWithScriptsAndStorageAndShowsTheSpinner() {
        WebSettings settings = webView.getSettings();
        assertEquals("https://webapp.example", shadowOf(webView).getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        // SwipeRefreshLayout keeps the listener that onCreate sets in this field and calls it
        // when a pull ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private, so access must be opened first; if the library renames the field,
        // getDeclaredField throws NoSuchFieldException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The shadow counts reload() calls, so a single onRefresh must add exactly one.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void spinnerFollowsPageLoads() {
        // The shadow hands back the client that Main installed, and the test drives its callbacks
        // directly, as a real WebView would.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The spinner is already on from start-up, so the page has to finish first for the later
        // onPageStarted check to prove it turns back on.
        client.onPageFinished(webView, "https://webapp.example");
        assertFalse(swipe.isRefreshing());
        client.onPageStarted(webView, "https://webapp.example/next", null);
        assertTrue(swipe.isRefreshing());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinFiveSeconds() {
        // The first press shows a long toast but must not finish the activity.
        main.onBackPressed();
        assertEquals("برای خروج یکبار دیگر تلاش نمایید", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(main.isFinishing());

        // Moving the main looper clock forward five seconds lets the first press lapse, so this
        // press only shows the toast again, and the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
