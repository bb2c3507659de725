/*
 * Shows one web page in a WebView with pull-to-refresh. onCreate finds the refresh layout first,
 * then loadWeb finds and configures the WebView and starts loading, and the page callbacks switch
 * the refresh spinner on and off. Back must be pressed twice within five seconds to leave.
 */
package ir.lornerel.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class Main extends AppCompatActivity {
    private WebView webView;
    private SwipeRefreshLayout swipe;
    /**
     * Set by the first back press and cleared five seconds later; while true, the next back press
     * closes the activity.
     */
    private boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        // Must be assigned before loadWeb, which calls setRefreshing on it.
        swipe=findViewById(R.id.swipe);
        loadWeb();
        // Registered after loadWeb because webView is only assigned there; a pull reloads the
        // current page.
        swipe.setOnRefreshListener(() -> webView.reload());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipe.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner shown by onPageStarted or by loadWeb.
                swipe.setRefreshing(false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });


    }
    private void loadWeb(){
        try {
            webView=findViewById(R.id.web_view);
            WebSettings settings=webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.loadUrl("https://webapp.example");
            // Shows the spinner at once, before any page callback fires.
            swipe.setRefreshing(true);
        }catch (Exception ex){
            // A failure during setup is logged with its stack trace under the tag LOG, and
            // onCreate carries on.
            Log.e("LOG",Log.getStackTraceString(ex));
        }
    }
    @Override
    public void onBackPressed() {
        if (!exit){
            Toast.makeText(getApplicationContext(),"برای خروج یکبار دیگر تلاش نمایید",Toast.LENGTH_LONG).show();
            exit=true;
            // Posting to the main looper clears the flag after 5000 ms, so a press after that
            // shows the toast again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> exit = false,5000);
        }else {
            super.onBackPressed();
        }
    }
}
