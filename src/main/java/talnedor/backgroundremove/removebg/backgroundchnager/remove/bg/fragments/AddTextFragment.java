/*
 * Dialog that collects one line of text and a colour for it. onCreateView builds the swatch row in
 * code from COLORS. A swatch tap stores its colour in colorCode and tints the input, so the choice
 * shows while typing. Done passes the text and colorCode to the listener given to
 * setAddTextListener, and only when the text is non-empty; the dialog closes either way. onDone is
 * called on that listener with no null check, so it must be set before the user can tap Done.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces.AddTextFragmentListener;

/** Text field and a row of colours; Done hands on a non-empty text with the chosen colour. */
public class AddTextFragment extends DialogFragment {
    /**
     * Used as the fragment-manager tag in show, so the dialog can be found by this name.
     */
    public static final String TAG = AddTextFragment.class.getSimpleName();
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private AddTextFragmentListener addTextListener;
    /**
     * Starts at black, the first of COLORS, so Done without any swatch tap sends black.
     */
    private int colorCode = COLORS[0];

    /**
     * Returns the new instance so the caller can attach the listener to it. show only commits a
     * transaction, and the views and Done button are built after that, so setting the listener
     * right after this call is early enough.
     */
    public static AddTextFragment show(AppCompatActivity activity) {
        AddTextFragment fragment = new AddTextFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setAddTextListener(AddTextFragmentListener addTextListener) {
        this.addTextListener = addTextListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bg_fragment_add_text, container, false);
        final EditText input = view.findViewById(R.id.bg_add_text_input);
        LinearLayout colors = view.findViewById(R.id.bg_add_text_colors);
        // Swatch side is 40 dp in pixels, truncated. At density 2.0 it is 80 px, and the margin
        // size / 8 gives 10 px on each side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done reads this field later. Each listener captures its own final loop
                    // value, so every swatch keeps its own colour.
                    colorCode = color;
                    input.setTextColor(color);
                }
            });
            colors.addView(swatch);
        }
        view.findViewById(R.id.bg_add_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // TextUtils.isEmpty only checks for zero length, so text of only spaces is still
                // passed on.
                if (!TextUtils.isEmpty(text)) {
                    addTextListener.onDone(text, colorCode);
                }
                // Runs after the check, so Done with an empty input simply closes the dialog.
                dismiss();
            }
        });
        return view;
    }
}
