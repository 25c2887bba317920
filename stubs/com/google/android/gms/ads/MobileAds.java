// Stand-in for Google Mobile Ads' MobileAds (SDK start-up and the request configuration).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start here. */
    public static void initialize(Context context) {
    }

    /** Test device ids matter only to a real ad service. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
