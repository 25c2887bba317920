/*
 * Supplies list cells that preview each bundled font by showing the sample text "ABC" in that
 * typeface. The constructor stores the font file names and gets an inflater. getCount follows the
 * names array, and getView loads the typeface for the requested position from the "fontstyle/"
 * asset folder and applies it to the cell's text view.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class COM_NITYASWARUP_StyleAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater = null;

    private ArrayList<String> image;
    private String[] fontNames;

    Typeface customFont;

    // Constructor
    public COM_NITYASWARUP_StyleAdapter(Context c,String[] fontNames) {
        mContext = c;
        this.fontNames = fontNames;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Item and id are both just the position, so callers map a selection back to fontNames
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View grid, ViewGroup parent) {

        // A recycled cell is reused as it is; a new one is inflated only when none is passed in.
        if (grid == null) {

            grid = inflater.inflate(R.layout.com_nityaswarup_list_text,null);
        }

        TextView txt = (TextView) grid.findViewById(R.id.mytxt);

        txt.setText("ABC");

        // Keeps the previously loaded typeface if this font asset cannot be loaded
        try {
            // The asset path is the folder prefix joined to the file name at this position, so
            // names must be relative to "fontstyle/".
            customFont = Typeface.createFromAsset(mContext.getAssets(), "fontstyle/"+fontNames[position]);
        }catch (Exception e){

        }
        // If the very first load fails, customFont is still null here and the text view keeps its
        // default typeface.
        txt.setTypeface(customFont);

        return grid;
    }




}
