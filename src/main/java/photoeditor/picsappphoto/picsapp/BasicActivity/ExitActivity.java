/*
 * Shows an exit screen with yes and no buttons, a rate button, one native ad and one banner ad.
 * AdsManager.Get_AdStatus() picks the ad network: 0 selects the Google Mobile Ads SDK and any
 * other value selects the Facebook Audience Network SDK. onCreate binds the views, starts both ad
 * loads and wires the buttons. The native ad callbacks make their containers visible only after a
 * successful load. Yes ends the process, while No and Back pass through a shared interstitial
 * helper and open StartActivity once the ad closes.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.FbInterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.TemplateView;
import photoeditor.picsappphoto.picsapp.R;

public class ExitActivity extends AppCompatActivity {
    ImageView iv_rate;
    NativeAdLayout native_ad_container;
    ImageView iv_yes;
    ImageView iv_no;
    RelativeLayout relative_native;
    TemplateView template;
    /**
     * Kept as a field because the Facebook listener's onAdLoaded renders from this same object.
     */
    private NativeAd nativeAd;
    private final String TAG = ExitActivity.class.getSimpleName();
    RelativeLayout banner_container;
    /**
     * Get_AdStatus() is read again at each decision point rather than cached, so every load and
     * click asks the manager afresh.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_exit);
        // Applied after setContentView, so the layout is inflated first and then shown without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        iv_rate = findViewById(R.id.exit_rate);
        iv_yes = findViewById(R.id.iv_yes);
        iv_no = findViewById(R.id.iv_no);
        native_ad_container = findViewById(R.id.native_ad_container);

        template = findViewById(R.id.my_template);
        relative_native = findViewById(R.id.relative_native);

        // Must exist before the ad loads below and before any click, since each of them reads
        // Get_AdStatus() or a placement id from it.
        adsManager = new AdsManager(ExitActivity.this);

        if (adsManager.Get_AdStatus() == 0) {
            Admob_native();
        } else {
            Fb_loadNativeAd();
        }
        // The banner container has to be found before Admob_BannerAd or Fb_Banner runs, because
        // both add their view to it; the native loaders above do not use it.
        banner_container = findViewById(R.id.relative_banner);
        if (adsManager.Get_AdStatus() == 0) {
            Admob_BannerAd();
        } else {
            Fb_Banner();
        }

        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Play details URL is built from the running package name, so it follows
                // whatever application id the build uses.
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        iv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes every activity of this affinity in the task, and
                // System.exit(0) then ends the process, so nothing after it runs.
                finish();
                finishAffinity();
                System.exit(0);
            }
        });

        iv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adsManager.Get_AdStatus()==0){
                    // StartActivity is opened only from the close callback; this path does not
                    // call finish, so ExitActivity stays on the back stack beneath it.
                    InterstitialUtils.getSharedInstance().showInterstitialAd(ExitActivity.this, new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    FbInterstitialUtils.getSharedInstance().showInterstitialAd(ExitActivity.this, new FbInterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {
                            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });


    }

    /**
     * Builds an adaptive anchored banner as wide as the screen, requests it, then attaches it; the
     * load is asynchronous, so the view fills in after it is already in the container.
     */
    public void Admob_BannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        banner_container.addView(adView);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp; the SDK then chooses the
     * height for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void Fb_Banner() {


        // Fixed 50 dp high banner whose placement id comes from AdsManager; it is added to the
        // container before loadAd is called.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adsManager.getId(AdsManager.FB_BANNER_Id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_container.addView(adView);
        adView.loadAd();
    }


    /**
     * On success it reveals relative_native and the template and hands the ad to TemplateView; on
     * failure it only logs, so both views keep the visibility set by the layout.
     */
    public void Admob_native() {

        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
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
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("NATIVE_ADS : ", "LoadAdError : " + loadAdError.toString());
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Creates the Facebook native ad in the field, then requests it with a listener whose
     * onAdLoaded renders it into native_ad_container; the other callbacks only log.
     */
    private void Fb_loadNativeAd() {

        nativeAd = new NativeAd(this, adsManager.getId(AdsManager.FB_NATIVE_Id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                relative_native.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.VISIBLE);
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                // Renders from the field rather than from the ad parameter; both refer to the
                // object created in Fb_loadNativeAd.
                View adView = NativeAdView.render(ExitActivity.this, nativeAd);
                // 250 dp converted to pixels with the screen density, e.g. 750 px at density 3.0;
                // the width matches the parent.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Add the Native Ad View to your ad container
                native_ad_container.addView(adView, layoutParams);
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
        };
        // Request an ad
        nativeAd.loadAd(
                nativeAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * super.onBackPressed() is never called, so Back does not close the screen by default; leaving
     * depends on the interstitial's close callback.
     */
    @Override
    public void onBackPressed() {
        // This activity finishes only once the interstitial has closed and StartActivity is
        // started, so the spinner and the ad are shown from a live activity.
        if (adsManager.Get_AdStatus()==0){
            InterstitialUtils.getSharedInstance().showInterstitialAd(ExitActivity.this, new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else {
            FbInterstitialUtils.getSharedInstance().showInterstitialAd(ExitActivity.this, new FbInterstitialUtils.AdCloseListener() {
                @Override
                public void onInterstitialDismissed() {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    public void privacy(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.Privacy_Policy_link))));
    }

    /**
     * Opens the same Play details URL as the iv_rate listener; as a public method taking a View it
     * has the signature for a layout onClick attribute.
     */
    public void rate(View v) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    public void share(View v) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The package name is written into the text here rather than read from
            // getPackageName(), so the shared link does not follow a changed application id.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application" + "\n\n" + "https://play.google.com/store/apps/details?id=" + "photoeditor.picsappphoto.picsapp" + "\n\n");
            // Any exception thrown while building or starting the chooser is caught and ignored,
            // so a failure shows nothing to the user.
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }
}
