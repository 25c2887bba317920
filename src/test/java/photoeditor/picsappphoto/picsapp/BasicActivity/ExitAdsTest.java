/*
 * Robolectric tests of Exit_Ads_Activity, which fills a grid with apps fetched from a local
 * AdServer on port 8089 that is started before and stopped after each test. backFromStart stores
 * ad ids whose last one, the more-apps id, selects the app list, presses back on StartActivity and
 * launches the screen that starts. The tests follow the grid through its visible cells, a
 * downloaded icon, a tap and the adapter's item count over looper time. They also cover the yes
 * and no buttons.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.*;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.time.Duration;

import adserver.AdServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.R;

@RunWith(RobolectricTestRunner.class)
public class ExitAdsTest {
    private AdServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for each test; a test that stops it early also sets the field to null so
        // stop() skips it.
        server = AdServer.start(8089, Paths.get("stubs/adserver/data"));
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private Exit_Ads_Activity backFromStart(String moreAppId) {
        // The eighth argument is the more-apps id; "1" makes the server return apps, while "999"
        // makes it return an empty list.
        new AdsManager(RuntimeEnvironment.getApplication()).Save_AdId("g", "b", "i", "n", "fb", "fi", "fn", moreAppId);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        return launch(nextStarted(start));
    }

    /**
     * Gives the colour at the bitmap's centre, or 0 while the view has no bitmap drawable, for
     * example before the icon has arrived.
     */
    private static int centre(ImageView v) {
        if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void gridFillsFromServerScrollsAndOpensTappedApp() throws Exception {
        Exit_Ads_Activity exit = backFromStart("1");
        RecyclerView grid = exit.findViewById(R.id.recycle_ad);
        idleUntil(() -> grid.getChildCount() == 3, 10_000);
        assertEquals("Example Two", ((TextView) grid.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        ImageView logo = grid.getChildAt(1).findViewById(R.id.imgLogo);
        // The colour at (24, 24) of the served icon file is what the logo's centre must show once
        // the downloaded icon is in the view.
        int served = BitmapFactory.decodeFile("stubs/adserver/data/icons/two.png").getPixel(24, 24);
        idleUntil(() -> centre(logo) == served, 10_000);
        assertEquals(served, centre(logo));

        View cell = grid.getChildAt(2);
        // getLeft and getTop are relative to the grid, so x and y are the centre of the third cell
        // in the grid's own coordinates.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which opens that app's store
        // page.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = nextStarted(exit);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.three", open.getDataString());

        // After 1.1 s of looper time the grid's timed scrolling has run and the adapter has grown
        // from 3 to 6 items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void gridStopsScrollingOnceTheScreenIsDestroyed() throws Exception {
        new AdsManager(RuntimeEnvironment.getApplication()).Save_AdId("g", "b", "i", "n", "fb", "fi", "fn", "1");
        // Built directly rather than through StartActivity; only the adapter's contents matter
        // here.
        ActivityController<Exit_Ads_Activity> exit = Robolectric.buildActivity(Exit_Ads_Activity.class).setup();
        RecyclerView grid = exit.get().findViewById(R.id.recycle_ad);
        idleUntil(() -> grid.getAdapter() != null, 10_000);
        // After destroy, 5 s of looper time leave the count at 3, so the timed growth no longer
        // runs.
        exit.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void gridStaysEmptyForUnknownAppOrServerDown() throws Exception {
        RecyclerView unknown = backFromStart("999").findViewById(R.id.recycle_ad);
        idleUntil(() -> unknown.getAdapter() != null, 10_000);
        // An unknown app id still sets an adapter, with 0 items.
        assertEquals(0, unknown.getAdapter().getItemCount());

        // Setting the field to null after stopping keeps @After from stopping it twice.
        server.stop();
        server = null;
        RecyclerView down = backFromStart("1").findViewById(R.id.recycle_ad);
        // The wait is short because nothing arrives: when the request fails, no adapter is ever
        // set.
        idleUntil(() -> down.getAdapter() != null, 1500);
        assertNull(down.getAdapter());
    }

    @Test
    public void yesOpensExitScreenAndNoGoesBackToStart() {
        Exit_Ads_Activity exit = backFromStart("1");
        // Yes starts ExitActivity and No starts StartActivity.
        exit.findViewById(R.id.txtYes).performClick();
        assertEquals(ExitActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
        exit.findViewById(R.id.txtNo).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
    }
}
