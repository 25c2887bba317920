/*
 * Holds one Facebook interstitial in a process-wide singleton. init must be called first: it
 * creates the AdsManager, builds the InterstitialAd from the stored ID and starts a load with the
 * listener. showInterstitialAd either calls the caller's listener at once when no usable ad
 * exists, or shows a spinner, waits 1000 ms, shows the ad and increments the show counter. When
 * the ad is dismissed, the stored listener runs and a new load starts, so the same ad object is
 * reused for every show.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitialUtils {
    private boolean isReloaded=false;
    String TAG = "FbInterAds";
    private InterstitialAd interstitialAd;
    AdsManager adsManager;
    /**
     * Created lazily by getSharedInstance and then kept for the life of the process.
     */
    private static FbInterstitialUtils sharedInstance;
    /**
     * Set only when an ad is actually shown, so the dismiss callback goes to the caller of the
     * most recent successful show.
     */
    private AdCloseListener adCloseListner;
    public static FbInterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FbInterstitialUtils();
        }
        return sharedInstance;
    }


    public void init(Context context){
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        // The second call replaces the mode set on the line before, so callback mode is the one in
        // effect.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

        adsManager = new AdsManager(context);
        interstitialAd = new InterstitialAd(context, adsManager.getId(adsManager.FB_INETR_Id));



        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (adCloseListner != null) {
                    adCloseListner.onInterstitialDismissed();
                }
                // Reloading right after dismissal gets the next ad ready for a later
                // showInterstitialAd call.
                loadInterstitialAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: retry loading once
          if (!isReloaded) {
              isReloaded=true;
              loadInterstitialAd();
              Log.e("interstitialAd", "false one time load");
          }
          else {
              Log.e("interstitialAd", "true no more load");
          }
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());



    }

    /**
     * adsManager is assigned only in init, so init must have run before this is called.
     */
    public void showInterstitialAd(Context context, AdCloseListener adCloseLis) {
        Log.e("ADSCOUNT", String.valueOf(adsManager.Get_Ad_Count()));
        // Check if interstitialAd has been loaded successfully
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            adCloseLis.onInterstitialDismissed();
            return ;
        }
        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (interstitialAd.isAdInvalidated()) {
            adCloseLis.onInterstitialDismissed();
            return;
        }


        // The spinner is stopped inside the delayed task below, just before the ad is shown.
        CustomSpin customSpin = new CustomSpin(context,"Ad Loading...");

        // The delay runs on the main looper, so show() and the counter update happen on the UI
        // thread 1000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                customSpin.stop();
                // Re-arms the single retry in onError for the load that follows this show.
                isReloaded = false;
                adCloseListner = adCloseLis;
                interstitialAd.show();
                adsManager.Save_Ad_Count();

            }
        }, 1000);


    }

    /**
     * Checks only the loaded state. Unlike showInterstitialAd, it does not check whether the ad
     * has been invalidated.
     */
    public boolean canShowInterstitialAd() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    /**
     * Reuses the instance that init created, so it needs init to have run first; before that,
     * interstitialAd is null.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Releases the ad's resources but keeps the reference, so canShowInterstitialAd still checks
     * the destroyed object.
     */
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public interface AdCloseListener {
        void onInterstitialDismissed();
    }
}
