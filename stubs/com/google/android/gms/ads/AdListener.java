// Stand-in for Google Mobile Ads' AdListener (ad-loader events; empty by default).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
