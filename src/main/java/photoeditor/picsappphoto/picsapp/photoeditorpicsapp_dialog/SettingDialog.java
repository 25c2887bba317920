/*
 * Shows a two-button alert whose positive button opens this app's system details page, addressed
 * by a package: URI built from the activity's package name. Cancel only closes the dialog. The
 * dialog is tied to the given activity, so that activity has to be alive and not finishing.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import photoeditor.picsappphoto.picsapp.R;

/** Asks the user to grant a permanently denied permission on this app's settings page. */
public class SettingDialog {

    public static void showSettingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.setting_dialog_title)
                .setMessage(R.string.setting_dialog_message)
                .setPositiveButton(R.string.setting_dialog_go, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
