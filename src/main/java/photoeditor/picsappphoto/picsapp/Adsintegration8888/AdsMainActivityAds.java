/*
 * Shows either AdMob or Facebook ads in one screen, depending on the ad-status flag that
 * AdsManager reads from shared preferences. In onCreate, status 0 loads an AdMob native ad and an
 * adaptive banner, status 1 loads the Facebook native ad and a 50dp banner, and any other value
 * loads neither. Ad unit IDs are looked up by key through AdsManager.getId, so they must have been
 * saved earlier with Save_AdId. The button shows an interstitial through the shared singleton of
 * the matching network, and its close callback shows a toast. Native containers become visible
 * only inside a successful load callback.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import photoeditor.picsappphoto.picsapp.R;

public class AdsMainActivityAds extends AppCompatActivity {
   RelativeLayout banner_container, relative_native;
   NativeAdLayout native_ad_container;
   TemplateView template;
   Button bnt;
   /**
    * Kept as a field so the asynchronous onAdLoaded callback can pass the same instance to
    * NativeAdView.render.
    */
   private NativeAd nativeAd;
   private final String TAG = AdsMainActivityAds.class.getSimpleName();
   AdsManager adsManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_main);
        // Each AdsManager opens the same named preference files, so this instance sees values that
        // any other instance has saved.
        adsManager = new AdsManager(AdsMainActivityAds.this);

        banner_container = findViewById(R.id.banner_container);
        native_ad_container = findViewById(R.id.native_ad_container);
        template = findViewById(R.id.my_template);
        relative_native = findViewById(R.id.relative_native);

        // Get_AdStatus falls back to 0 when nothing was stored, so AdMob is the default network; a
        // stored value such as 2 matches neither branch and leaves both containers empty.
        if (adsManager.Get_AdStatus() == 0){
            Admob_native();
            Admob_BannerAd();
        }
        else if (adsManager.Get_AdStatus() == 1){
            Fb_loadNativeAd();
            Fb_Banner();
        }

        bnt = findViewById(R.id.bnt);
        bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any status other than 0, including values that loaded no banner above, takes the
                // Facebook interstitial path.
                if (adsManager.Get_AdStatus() == 0)
                {
                    InterstitialUtils.getSharedInstance().showInterstitialAd(AdsMainActivityAds.this,new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Toast.makeText(AdsMainActivityAds.this, "Admob Interstitial Show", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                {
                    // If the Facebook ad is not loaded or is invalidated, FbInterstitialUtils
                    // calls this listener at once, so the toast can appear without any ad being
                    // shown.
                    FbInterstitialUtils.getSharedInstance().showInterstitialAd(AdsMainActivityAds.this, new FbInterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {
                            Toast.makeText(AdsMainActivityAds.this, "Fb Interstitial Show", Toast.LENGTH_SHORT).show();
                        }
                    });

                }


            }
        });




    }




    /**
     * Builds a loader for the AdMob native unit ID. On success it shows both relative_native and
     * the template, then binds the ad. A failure is only logged, so the containers keep the
     * visibility the layout gave them.
     */
    public void Admob_native() {
        AdLoader adLoader = new AdLoader.Builder(this, adsManager.getId(adsManager.ADMOB_Native_Id))
                .forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        Log.e("NATIVE_ADS : ", "Loaded");
                        relative_native.setVisibility(View.VISIBLE);

                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("NATIVE_ADS : ", "LoadAdError : " + adError.toString());

                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build();

        // The request is asynchronous, and the listeners above run later on a callback.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void Fb_loadNativeAd() {
        // getId returns null when the key was never saved, and that null is passed straight to the
        // Facebook constructor.
        nativeAd = new NativeAd(this,adsManager.getId(adsManager.FB_NATIVE_Id));

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets.
                                Log.e(TAG, "Native ad finished downloading all assets.");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load.
                                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed.
                                relative_native.setVisibility(View.VISIBLE);
                                // relative_native and this container are made visible only here,
                                // after a successful load, which keeps an empty frame hidden on
                                // error.
                                native_ad_container.setVisibility(View.VISIBLE);
                                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                                // Render the native ad into the container at 250dp height
                                View adView = NativeAdView.render(AdsMainActivityAds.this, nativeAd);
                                // This converts 250dp to pixels for the current density, for
                                // example 250 × 2.0 = 500 px on a density-2.0 screen.
                                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                                        getResources().getDisplayMetrics());
                                // A new rendered view is appended on every successful load and
                                // nothing removes the old one, so this method should run once per
                                // activity.
                                native_ad_container.addView(adView,
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                                Log.d(TAG, "Native ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                                Log.d(TAG, "Native ad impression logged!");
                            }
                        })
                        .build());

    }




    /**
     * Creates an AdMob banner sized to the full screen width and attaches it to banner_container
     * before the load completes, so the view is in place when the ad arrives.
     */
    public void Admob_BannerAd() {
        AdManagerAdView adView = new AdManagerAdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adsManager.getId(adsManager.ADMOB_BANNER_Id));
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        banner_container.addView(adView);
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner. For example, 1080 px /
     * 2.75 density = 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }





    /**
     * Creates a Facebook banner with a fixed 50dp height, using the ID stored under the Facebook
     * banner key, then adds it to the layout and requests it.
     */
    public void Fb_Banner() {
        // Create a banner's ad view with the stored placement ID.
        AdView adView =
                new AdView(this, adsManager.getId(adsManager.FB_BANNER_Id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout

        banner_container.addView(adView);

        // Request an ad
        adView.loadAd();
    }



    @Override
    protected void onDestroy() {
        // Clears the static app-open ad reference shared through AppOpenSplashManager, so that ad
        // object is not kept past this activity.
        AppOpenSplashManager.appOpenAd=null;
        super.onDestroy();

    }
}
