package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A small non-cancelable progress dialog shown while an ad is about to appear.
 */
public class CustomSpin {
    private final ProgressDialog dialog;

    public CustomSpin(Context context, String message) {
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void stop() {
        dialog.dismiss();
    }
}
