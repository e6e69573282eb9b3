// Stand-in for the ad SDK's InterstitialAd, which is not served here: no ad network is reached, so a
// load succeeds at once, and showing writes a log line instead of a full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad shown between pages. */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Called synchronously here; the SDK reports a load later.
            adListener.onAdLoaded();
        }
    }

    public void show() {
        Log.i(TAG, "Showing interstitial " + adUnitId);
    }
}
