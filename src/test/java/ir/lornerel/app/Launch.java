/*
 * Opens the app the way a home screen would, by resolving the launcher activity from the manifest
 * and building it under Robolectric, then prints three things: the activity's class, the URL its
 * web view last loaded, and whether the refresh spinner is showing.
 */
package ir.lornerel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app as the launcher does, through the MAIN/LAUNCHER activity of the
 * manifest, under Robolectric, and prints what the screen holds. Run with
 * {@code mvn -q test -Dtest=Launch}; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declares no MAIN/LAUNCHER activity, this returns null and the next line
        // fails on it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so onCreate has
        // already loaded the page before the views are read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        System.out.println("Launched " + activity.getClass().getName());
        System.out.println("WebView loads " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Spinner shown: " + swipe.isRefreshing());
    }
}
