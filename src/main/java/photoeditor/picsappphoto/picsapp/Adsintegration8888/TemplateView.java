/*
 * FrameLayout that builds a single TextView child in code and, when given a native ad, shows that
 * ad's headline text.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Layout slot for an AdMob native ad; shows the ad's headline.
 */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // A null headline leaves the TextView empty, because TextView treats null text as empty.
        headline.setText(nativeAd.getHeadline());
    }
}
