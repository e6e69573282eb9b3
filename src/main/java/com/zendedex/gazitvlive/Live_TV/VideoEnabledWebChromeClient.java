package com.zendedex.gazitvlive.Live_TV;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's HTML5 video full screen: the video view the page hands over goes into the video
 * layout while the rest of the activity's layout is hidden, until the page or the back key leaves
 * full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Told each time full screen is entered (true) or left (false), so the activity can adapt its
     * window.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;

    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * The webView argument is not kept; only the three layout views are stored.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView,
                                       View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback is optional; without one, only the views change and the window is left as
        // it is.
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Hiding when nothing is shown does nothing, so the page and the back key may both ask
        // safely.
        if (videoView == null) {
            return;
        }
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // Never null here, as it is set and cleared together with videoView.
        videoViewCallback.onCustomViewHidden();
        // Clearing both makes onBackPressed return false until the next video goes full screen.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /**
     * Leaves full screen when a video is playing in it.
     *
     * @return whether the back press was used up
     */
    public boolean onBackPressed() {
        // False lets the caller handle back itself, for example in the page history.
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
