package ir.lornerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Main main;
    private WebView webView;
    private SwipeRefreshLayout swipe;

    @Before
    public void launch() {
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
}
