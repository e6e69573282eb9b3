// Stand-in for the ad SDK's AdRequest, which is not served here: only the members the app calls.
package com.google.android.gms.ads;

/** One request for an ad. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Devices that get test ads; no ad network is reached from this stand-in, so unused. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
