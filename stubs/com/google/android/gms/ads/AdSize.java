// Stand-in for the ad SDK's AdSize, which is not served here: only the members the app calls.
package com.google.android.gms.ads;

/** The size of a banner ad. */
public final class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Holds no dimensions, unlike the SDK's sizes.
     */
    private AdSize() {
    }
}
