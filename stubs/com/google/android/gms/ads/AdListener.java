// Stand-in for the ad SDK's AdListener, which is not served here: only the members the app calls.
package com.google.android.gms.ads;

/** Told of an ad's progress. */
public abstract class AdListener {

    /** The ad has arrived and can be shown. */
    public void onAdLoaded() {
    }
}
