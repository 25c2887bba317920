// Stand-in for Google Mobile Ads' BaseAdView (the common part of the banner views). It stays blank:
// the app sets no listener on its banners, so a load has no one to report to.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
