/*
 * Robolectric tests of app start-up: SplashActivity fetches a config from a local AdServer on port
 * 8089, saves its ad ids and status through AdsManager, and then opens either Spalsh_Ads_Activity
 * or NoInternetActivity. launchWith copies config.json into a temporary folder with one text
 * replaced and serves that copy, so each test changes a single field of the reply. The main test
 * follows the screens on to the editor's home screen, using launch and next to start each screen
 * and check its class. The server is stopped after each test. One test instead binds a plain
 * HttpServer that refuses every request.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.idleUntil;
import static photoeditor.picsappphoto.picsapp.TestSupport.launch;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;
import static photoeditor.picsappphoto.picsapp.TestSupport.show;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import androidx.startup.InitializationProvider;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_MainActivity;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities.photoeditorpicsapp_SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A new folder for each test, deleted afterwards, so edited configs do not leak between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;

    @Before
    public void providers() {
        // Registers androidx.startup's provider before each test so components it initialises are
        // ready when the splash starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Serves the stub's config.json with one text replaced, then starts the app and waits out its 3 s. */
    private SplashActivity launchWith(String from, String to) throws Exception {
        Path dir = tmp.getRoot().toPath();
        // Replacing "" with "" returns the text unchanged, which is how the main test serves the
        // config as it is.
        String config = new String(Files.readAllBytes(Paths.get("stubs/adserver/data/config.json")), UTF_8);
        Files.write(dir.resolve("config.json"), config.replace(from, to).getBytes(UTF_8));
        server = AdServer.start(8089, dir);
        return start();
    }

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper past the splash's 3 s wait; the fetch itself runs on real threads, so
        // callers then poll with idleUntil.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** The README's start command: from the launcher screen down to home, printing each screen. */
    @Test
    public void launchGoesFromTheSplashToTheHomeScreen() throws Exception {
        SplashActivity splash = show(launchWith("", ""));
        AdsManager ads = new AdsManager(splash);
        // Polls until the banner id has been saved, which shows the reply was parsed and stored.
        idleUntil(() -> ads.getId(AdsManager.ADMOB_BANNER_Id) != null, 10000);
        assertEquals("ca-app-pub-0000000000000000/0000000001", ads.getId(AdsManager.ADMOB_BANNER_Id));
        assertEquals("000000000000000_0000000000000002", ads.getId(AdsManager.FB_INETR_Id));
        assertEquals("1", ads.getId(AdsManager.MORE_APP_ID));
        assertEquals(0, ads.Get_AdStatus());
        // Once the ids are saved, no screen has started yet; only two more seconds of looper time
        // start the ads screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        Spalsh_Ads_Activity adsScreen = launch(next(splash, Spalsh_Ads_Activity.class));
        adsScreen.findViewById(R.id.btn_start).performClick();
        StartActivity start = launch(next(adsScreen, StartActivity.class));
        start.findViewById(R.id.btn_start).performClick();
        photoeditorpicsapp_SplashActivity editorSplash = launch(next(start, photoeditorpicsapp_SplashActivity.class));
        // Nothing is started at 2.9 s and the home screen is started by 3.0 s, so the editor
        // splash's delay falls in that last 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(editorSplash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        launch(next(editorSplash, photoeditorpicsapp_MainActivity.class));
        assertTrue(editorSplash.isFinishing());
    }

    /**
     * Asserts the class of the screen last started from "from" and returns its intent; it throws a
     * NullPointerException if nothing was started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void facebookStatusGoesOnAtOnce() throws Exception {
        // Changing the served status from "0" to "1" makes the splash save status 1 and still open
        // the ads screen.
        SplashActivity splash = launchWith("\"ads_status\":\"0\"", "\"ads_status\":\"1\"");
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertEquals(1, new AdsManager(splash).Get_AdStatus());
        next(splash, Spalsh_Ads_Activity.class);
    }

    @Test
    public void noServerOpensNoInternetWhoseRetryStartsOver() throws Exception {
        // No server is started on 8089 here, so the request fails and the splash opens
        // NoInternetActivity.
        SplashActivity splash = start();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        NoInternetActivity noNet = launch(nextStarted(splash));
        // Retry starts SplashActivity again and finishes the no-internet screen.
        noNet.findViewById(R.id.btn_retry).performClick();
        next(noNet, SplashActivity.class);
        assertTrue(noNet.isFinishing());
    }

    @Test
    public void replyLackingAFieldSavesNothingAndOpensNoInternet() throws Exception {
        // Renaming the key leaves the reply without "open_ads", so parsing fails.
        SplashActivity splash = launchWith("\"open_ads\"", "\"open_ad\"");
        // the reply is logged, then the JSONException
        idleUntil(() -> ShadowLog.getLogsForTag("SplashScreen").size() == 2, 10000);
        // The second log entry is the exception, and its text names the missing key.
        assertTrue(ShadowLog.getLogsForTag("SplashScreen").get(1).msg.contains("open_ads"));
        assertNull(new AdsManager(splash).getId(AdsManager.ADMOB_BANNER_Id));
        next(splash, NoInternetActivity.class);
    }

    /** A 401 with a body fails as AuthFailureError; without one Volley fails on the missing stream. */
    @Test
    public void refusedRequestOpensNoInternet() throws Exception {
        // Two rounds: a 401 with the body "refused", then a 401 with no body.
        for (String body : new String[] {"refused", null}) {
            HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8089), 0);
            refusing.createContext("/", ex -> {
                // A length of -1 sends no body; for "refused" the character count equals its UTF-8
                // byte count.
                ex.sendResponseHeaders(401, body == null ? -1 : body.length());
                if (body != null) ex.getResponseBody().write(body.getBytes(UTF_8));
                ex.close();
            });
            refusing.start();
            try {
                SplashActivity splash = start();
                idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
                next(splash, NoInternetActivity.class);
            } finally {
                // Stops at once with no delay, so the second round can bind port 8089 again.
                refusing.stop(0);
            }
        }
    }
}
