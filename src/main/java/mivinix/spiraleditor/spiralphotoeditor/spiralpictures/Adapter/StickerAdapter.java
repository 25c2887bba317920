/*
 * Adapts a list of drawable resource ids for a list widget. Each position inflates
 * cartoon_list_item, or reuses a recycled row, and shows the drawable at that position. The list
 * is kept by reference, not copied, so later changes by the caller show up in the next getCount
 * and getView calls.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;

/**
 * One thumbnail per sticker drawable.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow positions rather than items if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses the recycled row when one is offered; only the image is rebound, so every row
        // must contain a cartoon_item_image view.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.cartoon_list_item, parent, false);
        }
        ((ImageView) v.findViewById(R.id.cartoon_item_image)).setImageResource(stickers.get(position));
        return v;
    }
}
