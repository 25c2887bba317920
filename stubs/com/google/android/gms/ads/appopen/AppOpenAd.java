// Stand-in for Google Mobile Ads' AppOpenAd. load() reports "no fill"; with
// StandInAds.setFill(true) it delivers a blank ad whose show() reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public final class AppOpenAd {
    private FullScreenContentCallback callback;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final AppOpenAdLoadCallback loadCallback) {
        final boolean fill = StandInAds.hasFill();
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loadCallback.onAdLoaded(new AppOpenAd());
                } else {
                    loadCallback.onAdFailedToLoad(StandInAds.noFill());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback c = callback;
        if (c == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                c.onAdShowedFullScreenContent();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                c.onAdDismissedFullScreenContent();
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
