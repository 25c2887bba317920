/*
 * Picks the ad network from AdsManager.Get_AdStatus, where 0 means AdMob and any other value the
 * Facebook network, for both the banner in relative_banner and the interstitial shown on Start.
 * The status is read once for the banner at creation and read again on each Start tap.
 * StartActivity opens only from the interstitial's close callback, so whether it opens depends on
 * the shared interstitial helpers calling back.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.FbInterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.R;

/**
 * Screen after the ad configuration is fetched: a banner of the network that the status picks and
 * a Start button that leads on to StartActivity after an interstitial.
 */
public class Spalsh_Ads_Activity extends AppCompatActivity {
    AdsManager adsManager;
    RelativeLayout banner_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_spalsh_ads);
        // Set after setContentView; the fullscreen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Built with this activity as context; its status and ids drive every choice below.
        adsManager = new AdsManager(this);

        banner_container = findViewById(R.id.relative_banner);
        if (adsManager.Get_AdStatus() == 0) {
            Admob_BannerAd();
        } else {
            Fb_Banner();
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adsManager.Get_AdStatus() == 0) {
                    InterstitialUtils.getSharedInstance().showInterstitialAd(Spalsh_Ads_Activity.this, new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            // The application context only names the component, while
                            // startActivity is the activity's own, so no new-task flag is needed
                            // and this screen stays on the back stack.
                            startActivity(new Intent(getApplicationContext(), StartActivity.class));
                        }
                    });
                } else {
                    FbInterstitialUtils.getSharedInstance().showInterstitialAd(Spalsh_Ads_Activity.this, new FbInterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {
                            startActivity(new Intent(getApplicationContext(), StartActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds an AdMob adaptive banner sized to the screen width, loads a default request, and only
     * then attaches it to the container.
     */
    public void Admob_BannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        adView.setAdSize(getAdSize());
        adView.loadAd(new AdRequest.Builder().build());
        banner_container.addView(adView);
    }

    /**
     * Converts the display width from pixels to dp, the unit the adaptive size call expects; e.g.
     * 1080 px at density 2.75 gives (int) 392.7 = 392 dp, and AdMob chooses a height for that
     * width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adds a Facebook banner 50 dp tall using the placement id stored under
     * AdsManager.FB_BANNER_Id; unlike the AdMob path, the view is attached before it loads.
     */
    public void Fb_Banner() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adsManager.getId(AdsManager.FB_BANNER_Id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_container.addView(adView);
        adView.loadAd();
    }
}
