/*
 * Shows a live TV web page inside a video-capable WebView, with a banner ad under it and
 * interstitial ads between page loads. onCreate wires a chrome client that switches the window in
 * and out of fullscreen, then a page client that shows a progress bar, and on a load error asks
 * the user to turn on WiFi or mobile data before the activity restarts itself. Back presses go
 * first to the chrome client, then to the WebView history, then to the activity. Each finished
 * page load calls showInterstitial, whose counter decides when an ad is loaded.
 */
package com.zendedex.gazitvlive.Main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zendedex.gazitvlive.Live_TV.VideoEnabledWebChromeClient;
import com.zendedex.gazitvlive.Live_TV.VideoEnabledWebView;
import com.zendedex.gazitvlive.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Tv extends AppCompatActivity {

    final Context context = this;

    private AdView mAdView;
    /**
     * Starting at -1 makes the first two finished loads only count: calls go -1→0, 0→1, then the
     * third call sees 1, shows an ad and resets to 0, so ads follow the 3rd, 5th, 7th call and so
     * on.
     */
    private int interstitialCount = -1;


    /**
     * Both fields are set in onCreate and read in onBackPressed, so onCreate must run first.
     */
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        getSupportActionBar().hide();

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdView bannerAdView = (AdView) findViewById(R.id.ad_view5);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("42A1FABAA9B75246B2C7A6490F6E0129").build();


        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);

        webView = (VideoEnabledWebView) findViewById(R.id.webView);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // Inflated with no parent, so it is not attached to the window here; it is handed to the
        // chrome client below.
        View loadingView = getLayoutInflater().inflate(R.layout.video_view_loading, null);

        // The empty override does not call super, so any progress handling in the base client is
        // skipped.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // In fullscreen hide the status bar, keep the screen on and dim the system bars
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Flags are OR-ed in so the window's other flags are kept; clearing below uses
                    // AND with the complement for the same reason.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // setSystemUiVisibility is only called from API 14 on, which is what this
                    // check guards.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
        // Call private class InsideWebViewClient
        webView.setWebViewClient(new InsideWebViewClient());

        webView.loadUrl("http://tv.channels.example/live/tv/");

        webView.getSettings().setAppCacheEnabled(false);

        // disable cache
        final WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes every load go to the network, so a live stream page is never served
        // stale from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new HelloWebViewClient());

        // Other webView settings
        webView.getSettings().setJavaScriptEnabled(true);

       }
    /**
     * Loading the URL in the same view and returning true keeps navigation inside this WebView.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        // Force links to be opened inside WebView and not in Default Browser
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * The order matters: the chrome client gets first chance (for example to leave fullscreen
     * video), then WebView history, and only with no history does the activity close.
     */
    @Override
    public void onBackPressed()
    {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed())
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                super.onBackPressed();
            }
        }
    }
    /**
     * The progress bar is shown on each page start and hidden on each finish, and each finish also
     * advances the interstitial counter.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Fetched before the dialog is built and captured as final so the WiFi button can use
            // it.
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // The dialog has three choices and cannot be cancelled, so the user must pick WiFi,
            // mobile data or exit.
            AlertDialog.Builder build = new AlertDialog.Builder(Tv.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Your DATA Connection is Currently Unreachable")
                    .setMessage("Connect your WiFi or 2G/3G DATA Connection")
                    .setPositiveButton("WiFi ",new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Restart this activity after giving WiFi time to come up
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Tv.this, Tv.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 5000L);
                                wifiManager.setWifiEnabled(true);
                                Toast.makeText(Tv.this, "WiFi Enabling in 5sec Please Wait", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                // Any failure while enabling WiFi is rethrown unchecked, which
                                // ends the app rather than leaving the dialog's action half done.
                                throw new RuntimeException(e);
                            }

                        }
                    }).setNegativeButton("3G/2G ", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Same 5000 ms restart as the WiFi button, queued before the settings
                            // screen opens.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent = new Intent(Tv.this, Tv.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 5000L);
                            // The data roaming settings screen is opened for the user to switch
                            // data on; the app does not change it itself.
                            Intent dialogIntent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
                            Toast.makeText(Tv.this, "Turn ON your DATA Connection, Reloading in 5sec", Toast.LENGTH_LONG).show();
                            startActivity(dialogIntent);


                        }
                    }).setNeutralButton("Exit", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Tv.this, "To use this Application you have to Connected to the Internet", Toast.LENGTH_LONG).show();
                            // Finishing here leaves no restart queued, unlike the other two
                            // buttons.
                            Tv.this.finish();

                        }
                    })
                    .setCancelable(false);

            build.show();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            findViewById(R.id.progressBar1).setVisibility(View.GONE);
            // Every finished load, including reloads after a restart and each followed link,
            // counts toward the next interstitial.
            showInterstitial();
        }

    }
    // Loads and shows an interstitial on every second call after the first
    private void showInterstitial() {

        String interstitialId = getResources().getString(R.string.ad_interstitial_id);
        // With an empty ad unit id the method returns before touching the counter, so no ads are
        // ever requested.
        if (interstitialId.length() == 0) {
            return;
        }

        if (interstitialCount == 1) {
            // A new interstitial is built each time; it is shown only from onAdLoaded, so if
            // loading fails nothing appears.
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });

            mInterstitialAd.loadAd(adRequest);
            // Reset to 0, not -1, so after the first ad one call is skipped (0→1) and the next
            // shows again.
            interstitialCount = 0;
        } else interstitialCount++;

    }
}
