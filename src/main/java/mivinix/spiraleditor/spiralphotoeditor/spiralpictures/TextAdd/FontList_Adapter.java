/*
 * Feeds a list with one row per Typeface, each row showing the same sample text in that font so
 * fonts can be compared side by side. Rows are inflated from the item_font layout and reused
 * through convertView. getItem returns the Typeface itself, and the row id is simply its position.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;

public class FontList_Adapter extends BaseAdapter {
    Context context;
    TextView txt;
    ArrayList<Typeface> fonts;
    private final String text;
    private LayoutInflater inflater;
    public FontList_Adapter(Context context, ArrayList<Typeface> fonts, String text) {
        this.context = context;
        this.fonts = fonts;
        this.text = text;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_font, null);
        }

        // The title view is looked up on every call and both its text and typeface are reset,
        // because a recycled row may still show another font.
        txt = v.findViewById(R.id.menu_item_title);
        txt.setText(this.text);
        txt.setTypeface(this.fonts.get(position));

        System.gc();
        return v;
    }

}
