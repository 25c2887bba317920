/*
 * Shows a borderless progress dialog with a transparent background, a message and two animated
 * loader views. The current dialog is kept in static fields so any caller can later dismiss it or
 * ask whether it is showing. The shorter show overloads default to not cancelable and no cancel
 * listener before reaching the full one. DismissDialog closes the dialog and clears every static
 * reference.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.loader.LVBlock;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.addnew.loader.LVFunnyBar;

public class MyProgressDialog extends Dialog {

    /**
     * Only the most recent dialog is kept, so calling show again replaces this reference and
     * DismissDialog then reaches only the newest one.
     */
    private static MyProgressDialog dialog = null;

    public MyProgressDialog(Context context) {
        super(context);
    }

    /**
     * cancelable sets whether the dialog can be cancelled; the cancel listener is attached only
     * after show().
     */
    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        dialog = new MyProgressDialog(context);
        dialog.setCancelable(cancelable);
        // FEATURE_NO_TITLE must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(context, R.layout.progress_dialog, null);
        dialog.setContentView(content);
        // The transparent window background lets the inflated layout show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) content.findViewById(R.id.progress_text)).setText(message);

        mLVBlock = content.findViewById(R.id.lv_block);
        // The block loader takes the app's primary color with its shadow turned off, and starts
        // animating before the dialog is shown.
        mLVBlock.setViewColor(context.getResources().getColor(
                R.color.colorPrimary));
        mLVBlock.setShadowColor(Color.BLACK);
        mLVBlock.isShadow(false);
        mLVBlock.startAnim();

        lv_funnybar = content.findViewById(R.id.lv_funnybar);
        lv_funnybar.setViewColor(context.getResources().getColor(
                R.color.colorPrimary));
        lv_funnybar.startAnim();

        dialog.show();
        dialog.setOnCancelListener(onCancelListener);
        return dialog;
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        return show(context, title, message, cancelable, null);
    }

    public static void DismissDialog() {
        // Checking isShowing avoids dismissing a dialog that is already closed, for example one
        // the user cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog and its views hold the activity, so nothing static keeps them once dismissed.
        dialog = null;
        mLVBlock = null;
        lv_funnybar = null;
    }

    public static boolean isProgressShowing() {
        // Reports false when no dialog has been created or after DismissDialog has cleared it.
        boolean isProgressShowing = false;
        if (dialog != null) {
            isProgressShowing = dialog.isShowing();
        }
        return isProgressShowing;
    }

    private static LVBlock mLVBlock;
    private static LVFunnyBar lv_funnybar;
}
