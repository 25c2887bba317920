/*
 * Keeps one preloaded app-open ad in a static field and shows it over the most recently started
 * activity. The constructor registers the instance for both activity callbacks, which track
 * currentActivity, and for process lifecycle events. showAppOpenAds takes the ad out of the field
 * before showing it, so a loaded ad is shown at most once. Its dismissal triggers a fetch with the
 * last unit id.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it from the splash (showAppOpenAds) or when the app comes back
 * to the front (ProcessLifecycleOwner's ON_START, delivered by AppOpenSplashManager_LifecycleAdapter).
 * Each closed ad is followed by a new fetch; only the splash's own ad (active_lis) calls the listener.
 */
public class AppOpenSplashManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenAd";
    /**
     * Set by onAdLoaded and cleared when an ad is taken to show; loadAdsSuccess reports whether it
     * is set. It stays null after a failed load.
     */
    public static AppOpenAd appOpenAd = null;
    /**
     * When true at dismissal, it is reset to false before appOpenListener runs, so later ads do
     * not call the listener.
     */
    public boolean active_lis;
    private final MyApplication myApplication;
    private final AppOpenListener appOpenListener;
    private Activity currentActivity;
    private String unitId;

    public AppOpenSplashManager(MyApplication myApplication, AppOpenListener appOpenListener) {
        this.myApplication = myApplication;
        this.appOpenListener = appOpenListener;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void fetchAd(String unitId) {
        // Stored so each dismissal can load the next ad from the same unit.
        this.unitId = unitId;
        AppOpenAd.load(myApplication, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Nothing is retried after a failure, so showAppOpenAds does nothing until a later
                // fetchAd succeeds.
                Log.e(TAG, "App open ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    public boolean loadAdsSuccess() {
        return appOpenAd != null;
    }

    public void showAppOpenAds() {
        if (appOpenAd == null) {
            return;
        }
        // Cleared before show, so a second call while this ad is up cannot show it again.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (active_lis) {
                    active_lis = false;
                    appOpenListener.appOpenAdsClose();
                }
                // The next ad is requested only after this one is dismissed, so none is ready
                // while one is on screen.
                fetchAd(unitId);
            }
        });
        ad.show(currentActivity);
    }

    /**
     * Runs each time the app's process comes to the front, so any ad loaded by then is shown.
     */
    public void onStart() {
        showAppOpenAds();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The ad is shown over the activity started most recently.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying a background activity leaves
        // the reference in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public interface AppOpenListener {
        void appOpenAdsClose();
    }
}
