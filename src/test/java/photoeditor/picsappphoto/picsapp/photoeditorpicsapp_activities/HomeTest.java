/*
 * Checks the photo editor's main activity under Robolectric: which ad network fills the banner,
 * where each popup-menu entry sends the user, what back does, and a resume counter kept in shared
 * preferences. The home helper writes the ad status through AdsManager before building the
 * activity, and tests then read the intents it starts with nextStarted.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.picsappphoto.picsapp.TestSupport.nextStarted;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import photoeditor.picsappphoto.picsapp.Adsintegration8888.AdsManager;
import photoeditor.picsappphoto.picsapp.BasicActivity.StartActivity;
import photoeditor.picsappphoto.picsapp.R;
import photoeditor.picsappphoto.picsapp.photoeditorpicsapp_utils.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Status 0 and 1 select different banner networks; the controller is returned so tests can
     * also drive pause and resume.
     */
    private ActivityController<photoeditorpicsapp_MainActivity> home(int status) {
        new AdsManager(app).Set_AdStatus(status);
        return Robolectric.buildActivity(photoeditorpicsapp_MainActivity.class).setup();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void bannerComesFromTheNetworkTheStatusPicks() {
        ViewGroup banner = home(0).get().findViewById(R.id.relative_banner);
        // Status 0 puts the com.google.android.gms.ads AdView first in the banner container, and
        // status 1 puts the com.facebook.ads one there.
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        banner = home(1).get().findViewById(R.id.relative_banner);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void popupMenuSendsFeedbackOpensPolicyRatesAndShares() {
        photoeditorpicsapp_MainActivity home = home(0).get();
        home.findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Menu items are fired through the listener captured by the popup shadow, as a tap on each
        // entry would fire them.
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();

        click.onMenuItemClick(menu.findItem(R.id.feedback));
        // Feedback goes out through a chooser; the wrapped mail intent is typed message/rfc822 and
        // addressed to the single address in R.string.feedback.
        Intent mail = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{home.getString(R.string.feedback)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        click.onMenuItemClick(menu.findItem(R.id.privacy_policy));
        Intent policy = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/home", policy.getDataString());

        click.onMenuItemClick(menu.findItem(R.id.rate_us));
        // Rate opens the store page through a market: uri built from the running package name.
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted(home).getDataString());

        click.onMenuItemClick(menu.findItem(R.id.share_friend));
        // Share also goes through a chooser wrapping ACTION_SEND, but its text is a fixed store
        // link rather than one built from the package name.
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=photoeditor.picsappphoto.picsapp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensStartAtOnceWhenNoAdIsLoaded() {
        photoeditorpicsapp_MainActivity home = home(0).get();
        // With no ad loaded, back starts StartActivity straight away.
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), target(nextStarted(home)));
    }

    @Test
    public void resumeGrowsTheCounterOnlyWhileOnline() {
        ActivityController<photoeditorpicsapp_MainActivity> home = home(0);
        // The first setup already counts as one resume.
        assertEquals(1, SharePreferenceUtil.getCounter(app));
        home.pause().resume();
        assertEquals(2, SharePreferenceUtil.getCounter(app));
        // Clearing the active network makes the device look offline, after which another resume
        // leaves the counter at 2.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.pause().resume();
        assertEquals(2, SharePreferenceUtil.getCounter(app));
    }
}
