/*
 * Robolectric tests for the Tv activity, which is started from the manifest's launcher intent and
 * then driven by calling its web view's WebViewClient and WebChromeClient callbacks directly. Each
 * test checks the visible results: progress bar visibility, toasts, the connection dialog, started
 * activities, window flags and back-key handling. Interstitials are counted through the
 * "InterstitialAd" log lines that InterstitialAd.show writes. Delayed work, such as the
 * five-second restart, only runs when a test advances the main looper.
 */
package com.zendedex.gazitvlive.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendedex.gazitvlive.Live_TV.VideoEnabledWebView;
import com.zendedex.gazitvlive.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvTest {

    private static final String PAGE = "http://tv.channels.example/live/tv/";
    /**
     * A mask, so tests compare only these two bits and ignore any other window flags: full screen
     * expects both set, and leaving it expects 0.
     */
    private static final int FULLSCREEN_FLAGS =
            WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    private Tv tv;
    private VideoEnabledWebView webView;

    /** Starts the app as a launcher would, from the manifest's launcher intent. */
    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not a Tv, so every test
        // fails in setup rather than later on a bad cast.
        Class<? extends Tv> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Tv.class);
        // setup() takes the activity through create, start and resume, so the first page load and
        // the banner request have already happened.
        tv = Robolectric.buildActivity(activity, launcher).setup().get();
        // The cast fails if the layout's webView is not a VideoEnabledWebView.
        webView = (VideoEnabledWebView) tv.findViewById(R.id.webView);
    }

    @Test
    public void launchLoadsTheLiveChannelPageAndABanner() {
        assertFalse(tv.getSupportActionBar().isShowing());
        assertFalse(tv.findViewById(R.id.ad_view5).willNotDraw());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertEquals("HelloWebViewClient", webView.getWebViewClient().getClass().getSimpleName());
    }

    @Test
    public void progressBarShowsWhileAPageLoads() {
        View progressBar = tv.findViewById(R.id.progressBar1);
        WebViewClient client = webView.getWebViewClient();
        // Finishing first puts the bar in a known GONE state, so the VISIBLE check below can only
        // come from onPageStarted.
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, progressBar.getVisibility());
        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());
        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void interstitialsShowOnPagesThreeFiveAndSeven() {
        List<Integer> pagesWithAnAd = new ArrayList<>();
        // Each pass simulates one finished page load.
        for (int page = 1; page <= 7; page++) {
            webView.getWebViewClient().onPageFinished(webView, PAGE);
            // A page counts as having an ad when the number of interstitial log lines grows during
            // that pass; for example, after page 3 the count goes from 0 to 1, which is greater
            // than the list's size of 0, so 3 is added.
            if (ShadowLog.getLogsForTag("InterstitialAd").size() > pagesWithAnAd.size()) {
                pagesWithAnAd.add(page);
            }
        }
        assertEquals(Arrays.asList(3, 5, 7), pagesWithAnAd);
        // show() logs the ad unit id, so the first line must contain the configured id.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg
                .contains(tv.getString(R.string.ad_interstitial_id)));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void noInterstitialWithoutAnAdUnitId() {
        // Under the mcc001 resource qualifier the id resolves to empty, and the test first
        // confirms that before checking that no interstitial is shown.
        assertEquals("", tv.getString(R.string.ad_interstitial_id));
        for (int page = 1; page <= 7; page++) {
            webView.getWebViewClient().onPageFinished(webView, PAGE);
        }
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    private AlertDialog failToLoad() {
        // Simulates a failed host lookup, which should bring up the reconnect dialog; the most
        // recently shown dialog is returned.
        webView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", PAGE);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so that work the click posted runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tells whether a new Tv was started five seconds on, and not four. */
    private boolean restartedAfterFiveSeconds() {
        // Nothing may start after four seconds, so a restart that comes too early is caught here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(tv).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity removes the intent it returns, which is why the data test's
        // earlier read of the settings intent leaves the Tv restart as the next one.
        Intent next = shadowOf(tv).getNextStartedActivity();
        // True only when a Tv was started and the current instance is finishing.
        return next != null && Tv.class.getName().equals(next.getComponent().getClassName()) && tv.isFinishing();
    }

    @Test
    public void failedPageOffersToReconnect() {
        AlertDialog dialog = failToLoad();
        assertTrue(dialog.isShowing());
        assertEquals("Your DATA Connection is Currently Unreachable", shadowOf(dialog).getTitle());
        assertEquals("Connect your WiFi or 2G/3G DATA Connection", shadowOf(dialog).getMessage());
        // The expected labels include a trailing space, and the comparisons are exact.
        assertEquals("WiFi ", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("3G/2G ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void wifiButtonTurnsWifiOnAndRestarts() {
        WifiManager wifi = (WifiManager) tv.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the later isWifiEnabled check proves that the button
        // turned it on.
        wifi.setWifiEnabled(false);
        click(failToLoad(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("WiFi Enabling in 5sec Please Wait", ShadowToast.getTextOfLatestToast());
        assertTrue(restartedAfterFiveSeconds());
    }

    @Test
    public void dataButtonOpensRoamingSettingsAndRestarts() {
        click(failToLoad(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Turn ON your DATA Connection, Reloading in 5sec", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(tv).getNextStartedActivity().getAction());
        assertTrue(restartedAfterFiveSeconds());
    }

    @Test
    public void exitButtonCloses() {
        click(failToLoad(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("To use this Application you have to Connected to the Internet", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.isFinishing());
    }

    @Test
    public void videoPlaysFullScreenAndComesBack() {
        WebChromeClient chrome = webView.getWebChromeClient();
        View video = new View(tv);
        boolean[] told = {false};
        // The lambda records onCustomViewHidden in an array slot because it can only capture
        // effectively final locals.
        chrome.onShowCustomView(video, () -> told[0] = true);
        assertSame(tv.findViewById(R.id.videoLayout), video.getParent());
        assertEquals(View.INVISIBLE, tv.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(FULLSCREEN_FLAGS, tv.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        // Full screen also dims the system bars to low profile, and leaving it sets them back to
        // SYSTEM_UI_FLAG_VISIBLE.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, tv.getWindow().getDecorView().getSystemUiVisibility());
        View loading = chrome.getVideoLoadingProgressView();
        // The video loading view must be a ProgressBar, and it must not be the page's
        // progressBar1.
        assertTrue(loading instanceof ProgressBar && loading.getId() != R.id.progressBar1);

        chrome.onHideCustomView();
        assertTrue(told[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, tv.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(0, tv.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, tv.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void backLeavesFullScreenOnly() {
        View video = new View(tv);
        webView.getWebChromeClient().onShowCustomView(video, () -> { });
        // Page history is made available, so the test shows that back leaves full screen instead
        // of going back a page.
        shadowOf(webView).setCanGoBack(true);
        tv.onBackPressed();
        assertNull(video.getParent());
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        assertFalse(tv.isFinishing());
    }

    @Test
    public void backGoesBackInThePageHistory() {
        shadowOf(webView).setCanGoBack(true);
        tv.onBackPressed();
        // With history and no video, back steps back exactly once and the activity stays open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(tv.isFinishing());
    }

    @Test
    public void backClosesWithNoHistory() {
        shadowOf(webView).setCanGoBack(false);
        tv.onBackPressed();
        assertTrue(tv.isFinishing());
    }
}
