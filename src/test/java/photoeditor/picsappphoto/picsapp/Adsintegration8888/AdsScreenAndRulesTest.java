package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.*;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import photoeditor.picsappphoto.picsapp.R;

@RunWith(RobolectricTestRunner.class)
public class AdsScreenAndRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noFill() {
        StandInAds.setFill(false);
        InterstitialUtils.getSharedInstance().init(app);
        idle();
        AppOpenSplashManager.appOpenAd = null;
    }

    private AdsMainActivityAds clickShow() {
        AdsMainActivityAds screen = Robolectric.buildActivity(AdsMainActivityAds.class).setup().get();
        screen.findViewById(R.id.bnt).performClick();
        return screen;
    }

    private static Object banner(AdsMainActivityAds screen) {
        return ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0);
    }

    @Test
    public void status0AdmobBannerAndInterstitialToastAtOnce() {
        AdsMainActivityAds screen = clickShow();
        assertTrue(banner(screen) instanceof AdManagerAdView);
        assertEquals("Admob Interstitial Show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void status1FacebookBannerAndInterstitialToast() {
        new AdsManager(app).Set_AdStatus(1);
        FbInterstitialUtils.getSharedInstance().init(app);
        AdsMainActivityAds screen = clickShow();
        assertTrue(banner(screen) instanceof com.facebook.ads.AdView);
        assertEquals("Fb Interstitial Show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsManagerKeysAndDefaults() {
        AdsManager m = new AdsManager(app);
        assertEquals(0, m.Get_AdStatus());
        assertNull(m.getId(AdsManager.ADMOB_INTER_Id));
        assertEquals("0", m.getMp3Id());
        assertEquals("0", m.GetM3IdBySong("song"));
        assertFalse(m.getSongStatus() || m.getOnlineSongStatus() || m.ChanckImageVisible("img"));
        m.Save_AdId("app", "banner", "inter", "native", "fbBanner", "fbInter", "fbNative", "more");
        assertEquals("inter", app.getSharedPreferences("demo", 0).getString("interstrial", null));
        assertEquals("fbInter", m.getId(AdsManager.FB_INETR_Id));
        assertEquals("more", m.getId(AdsManager.MORE_APP_ID));
        m.Save_Ad_Count();
        m.Save_Ad_Count();
        assertEquals(2, app.getSharedPreferences("Count", 0).getInt("interstitalAdCount", 0));
    }

    @Test
    public void filledInterstitialClosesOnDismissalAndLoadsTheNext() {
        StandInAds.setFill(true);
        InterstitialUtils.getSharedInstance().init(app);
        idle();
        AdsMainActivityAds screen = clickShow();
        assertEquals(0, ShadowToast.shownToastCount());
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        screen.findViewById(R.id.bnt).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void appOpenAdShownOnProcessStartAndCloseReportedOnlyWhileActive() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        StandInAds.setFill(true);
        int[] closed = {0};
        AppOpenSplashManager manager = new AppOpenSplashManager((MyApplication) app, () -> closed[0]++);
        manager.fetchAd("open");
        idle();
        assertTrue(manager.loadAdsSuccess());
        // the app goes to the back and comes to the front (driven on the process lifecycle itself:
        // androidx.startup initializes it once per JVM, so it follows only the first test's screens)
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle();
        assertFalse(manager.loadAdsSuccess());
        assertEquals(0, closed[0]);

        manager.fetchAd("open");
        idle();
        manager.active_lis = true;
        manager.showAppOpenAds();
        idle();
        assertEquals(1, closed[0]);
    }
}
