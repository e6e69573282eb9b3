package com.zendedex.gazitvlive.Live_TV;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the activity's layout, whose HTML5 video can go full screen through a
 * {@link VideoEnabledWebChromeClient}.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * This two-argument constructor is the one used when inflating from layout XML.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
