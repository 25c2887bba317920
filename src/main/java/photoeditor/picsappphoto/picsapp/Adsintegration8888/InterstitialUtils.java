/*
 * Holds one preloaded interstitial in a singleton created on first use. init stores the
 * application context, builds AdsManager to look up the ad unit id and starts the first load.
 * showInterstitialAd calls the close listener at once when no ad is ready. Otherwise it shows the
 * ad, clears it, and on dismissal calls the listener and loads the next one. Before init runs,
 * nothing loads, so every show goes straight to the listener.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialUtils {
    String TAG = "AdmobInterAds";
    private InterstitialAd interstitialAd;
    private Context context;
    AdsManager adsManager;
    private static InterstitialUtils sharedInstance;

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    public void init(Context context) {
        // The application context is kept so the stored reference does not hold on to an activity.
        this.context = context.getApplicationContext();
        adsManager = new AdsManager(context);
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        InterstitialAd.load(context, adsManager.getId(AdsManager.ADMOB_INTER_Id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Cleared on failure, so the next show falls straight through to the listener.
                interstitialAd = null;
                Log.e(TAG, "Interstitial ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    public void showInterstitialAd(Context context, final AdCloseListener adCloseListener) {
        if (interstitialAd == null) {
            // The listener runs whether or not an ad is shown, so callers can put their next step
            // there.
            adCloseListener.onAdClosed();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adCloseListener.onAdClosed();
                // Loading starts only after dismissal, so no ad is ready while one is on screen.
                loadInterstitialAd();
            }
        });
        // The ad is hosted by an Activity, so context must be one; any other Context throws
        // ClassCastException here.
        interstitialAd.show((Activity) context);
        // Cleared right after show so this ad is not shown twice; the callback set above still
        // fires when it is dismissed.
        interstitialAd = null;
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
