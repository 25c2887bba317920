// Stand-in for Google Mobile Ads' AdLoader (native ad loading). A load reports "no fill" to the
// AdListener; with StandInAds.setFill(true) it hands a blank NativeAd to the native listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = StandInAds.hasFill();
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    nativeListener.onNativeAdLoaded(new NativeAd("Test Ad"));
                } else {
                    adListener.onAdFailedToLoad(StandInAds.noFill());
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Context and ad unit id are ignored here, unlike the real SDK, which uses them to request
         * ads; loadAd only posts a fixed result.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }
}
