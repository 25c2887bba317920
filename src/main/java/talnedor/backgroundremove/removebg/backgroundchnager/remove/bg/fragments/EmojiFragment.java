/*
 * Bottom sheet that shows the strings of R.array.bg_emoji in a five-column grid. onCreateView
 * inflates a layout whose root is the RecyclerView itself and gives it an anonymous adapter over
 * that array. Each cell is a TextView showing one string. Tapping a cell sends its string to the
 * listener set with setEmojiListener and dismisses the sheet, so that listener must be set before
 * the first tap.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces.EmojiFragmentListener;

/** Bottom sheet of the emoji in R.array.bg_emoji; a tap hands the emoji on and closes. */
public class EmojiFragment extends BottomSheetDialogFragment {
    private EmojiFragmentListener emojiListener;

    public void setEmojiListener(EmojiFragmentListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root view of bg_fragment_emoji to be the RecyclerView; any other
        // root throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.bg_fragment_emoji, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // The array is read once here. Its length is the item count, so the grid has one cell for
        // each entry.
        final String[] emojis = getResources().getStringArray(R.array.bg_emoji);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. It
                // needs no fields because the item view is the TextView itself.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.bg_item_emoji, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final String emoji = emojis[position];
                ((TextView) holder.itemView).setText(emoji);
                // The click listener is set again on every bind because a recycled holder may now
                // show a different emoji. The final copy ties the listener to the string bound
                // here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emojiListener.onEmojiSelected(emoji);
                        dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return emojis.length;
            }
        });
        return recyclerView;
    }
}
