/*
 * Robolectric tests of the ads screen (AdsMainActivityAds) and of the settings AdsManager stores
 * in shared preferences. Most tests click the screen's show button, then check the first child of
 * the banner container and the latest toast, with idle() deciding when posted ad callbacks run.
 * Three pieces of static state carry over between tests: the StandInAds fill flag, the
 * InterstitialUtils singleton, and AppOpenSplashManager.appOpenAd. The @After method resets all
 * three. The app-open test also runs a local AdServer on port 8089 and drives the process
 * lifecycle by hand.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.*;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.nio.file.Paths;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import photoeditor.picsappphoto.picsapp.BasicActivity.*;
import photoeditor.picsappphoto.picsapp.*;

@RunWith(RobolectricTestRunner.class)
public class AdsScreenAndRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task due now on the main looper; ad loads and their callbacks are posted there,
     * so they only run when a test calls this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noFill() {
        // Turning fill off and then re-initialising leaves the shared interstitial singleton
        // unfilled, and the idle lets that load settle before the next test starts.
        StandInAds.setFill(false);
        InterstitialUtils.getSharedInstance().init(app);
        idle();
        // The app-open ad is static and outlives the test, so it is cleared here.
        AppOpenSplashManager.appOpenAd = null;
    }

    private AdsMainActivityAds clickShow() {
        // setup() takes the screen through create, start and resume before the click, so the
        // banner and the button's handler are in place.
        AdsMainActivityAds screen = Robolectric.buildActivity(AdsMainActivityAds.class).setup().get();
        screen.findViewById(R.id.bnt).performClick();
        return screen;
    }

    private static Object banner(AdsMainActivityAds screen) {
        // The class of the first child shows which network's banner the screen added for the
        // current ad status.
        return ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0);
    }

    @Test
    public void status0AdmobBannerAndInterstitialToastAtOnce() {
        // With the default status 0 and no filled ad, the banner and the toast are both checked
        // right after the click with no idle, so both come from the click itself.
        AdsMainActivityAds screen = clickShow();
        assertTrue(banner(screen) instanceof AdManagerAdView);
        assertEquals("Admob Interstitial Show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void status1FacebookBannerAndInterstitialToast() {
        // Status 1 is stored first and the Facebook interstitial singleton is re-initialised
        // afterwards, before the screen is built.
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
        // Save_AdId takes the eight ids in this order; the next lines read them back both through
        // getId and straight from the "demo" preferences file.
        m.Save_AdId("app", "banner", "inter", "native", "fbBanner", "fbInter", "fbNative", "more");
        // Reading the raw preferences ties the test to the exact file name "demo" and the key
        // "interstrial".
        assertEquals("inter", app.getSharedPreferences("demo", 0).getString("interstrial", null));
        assertEquals("fbInter", m.getId(AdsManager.FB_INETR_Id));
        assertEquals("more", m.getId(AdsManager.MORE_APP_ID));
        // Each call adds one to "interstitalAdCount" in the "Count" file, so two calls from an
        // empty file give 2.
        m.Save_Ad_Count();
        m.Save_Ad_Count();
        assertEquals(2, app.getSharedPreferences("Count", 0).getInt("interstitalAdCount", 0));
    }

    @Test
    public void filledInterstitialClosesOnDismissalAndLoadsTheNext() {
        // With fill on, init loads an interstitial and the idle lets that load complete before the
        // screen exists.
        StandInAds.setFill(true);
        InterstitialUtils.getSharedInstance().init(app);
        idle();
        AdsMainActivityAds screen = clickShow();
        // The toast count goes 0, 1, 1, 2: no toast while the filled ad is up, one once idling
        // lets it close, none on the second click because a new ad is showing, then a second
        // toast, which shows the next ad was loaded.
        assertEquals(0, ShadowToast.shownToastCount());
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        screen.findViewById(R.id.bnt).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void appOpenAdLeadsOnFromTheSplashOnlyAndIsShownAgainOnReturn() throws Exception {
        // Registers androidx.startup's provider so ProcessLifecycleOwner is set up and its
        // lifecycle can be driven below.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        StandInAds.setFill(true);
        AdServer server = AdServer.start(8089, Paths.get("stubs/adserver/data"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Moves the looper past the splash's 3 s wait; the ad request itself runs on real
            // threads, hence the polling wait that follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TestSupport.idleUntil(() -> AppOpenSplashManager.appOpenAd != null, 10000);
            // 2 s later the splash shows it; its close opens the ads screen and fetches the next ad
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The close of the app-open ad starts Spalsh_Ads_Activity, and a new ad has already
            // been fetched.
            assertEquals(Spalsh_Ads_Activity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
            assertNotNull(AppOpenSplashManager.appOpenAd);
            // the app goes to the back and comes to the front (driven on the process lifecycle itself:
            // androidx.startup initializes it once per JVM, so it follows only the first test's screens)
            LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            // ON_STOP followed by ON_START stands for the app leaving and returning to the
            // foreground; the ad is consumed on return, so the field is null again.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            assertNull(AppOpenSplashManager.appOpenAd);
            idle();
            assertNull(TestSupport.nextStarted(splash));
        } finally {
            // Stopped in finally so port 8089 is free for the next test even when an assertion
            // fails.
            server.stop();
        }
    }
}
