/*
 * Robolectric tests of ExitActivity's rate, privacy, share, "no" and back actions. Each click is
 * followed by reading the intent the screen started last. The exit field is built once per test
 * method, because JUnit creates a new instance for each one. The interstitial shown on back comes
 * from the shared InterstitialUtils singleton, so the @After method re-initialises it without
 * fill.
 */
package photoeditor.picsappphoto.picsapp.BasicActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import com.google.android.gms.ads.StandInAds;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.InterstitialUtils;
import photoeditor.picsappphoto.picsapp.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * The store page expected both from the rate actions and inside the shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=photoeditor.picsappphoto.picsapp";
    private final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private Intent click(View v) {
        v.performClick();
        return nextStarted(exit);
    }

    /**
     * Looks up a view by its displayed string resource and returns the first match; found.get(0)
     * throws when no view carries that text.
     */
    private View labelled(int text) {
        ArrayList<View> found = new ArrayList<>();
        exit.getWindow().getDecorView().findViewsWithText(found, exit.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void ratePrivacyShareAndWaysBack() {
        // Both the rate icon and the labelled rate entry must lead to the same store page.
        assertEquals(STORE, click(exit.findViewById(R.id.exit_rate)).getDataString());
        Intent rate = click(labelled(R.string.exit_rate_us));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertEquals(exit.getString(R.string.Privacy_Policy_link), click(labelled(R.string.exit_privacy)).getDataString());

        // Share wraps a send intent in a chooser, so the text is read from the inner intent stored
        // under EXTRA_INTENT.
        Intent chooser = click(labelled(R.string.exit_share));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        assertEquals(StartActivity.class.getName(), click(exit.findViewById(R.id.iv_no)).getComponent().getClassName());
        // Back both finishes the screen and starts StartActivity.
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertEquals(StartActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
    }

    @Test
    public void backEndsTheScreenOnlyOnceTheInterstitialCloses() {
        // With a filled interstitial, back first shows the ad, so the screen is not yet finishing.
        // Only after idling lets the ad close are StartActivity started and the screen finished.
        StandInAds.setFill(true);
        InterstitialUtils.getSharedInstance().init(exit);
        shadowOf(getMainLooper()).idle();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @After
    public void noFill() {
        StandInAds.setFill(false);
        InterstitialUtils.getSharedInstance().init(exit);
        shadowOf(getMainLooper()).idle();
    }
}
