/*
 * Builds grid cells that each show one texture drawable at a size derived from the screen. The
 * constructor stores the drawable resource ids, and getCount and getView both index that array.
 * Each getView call recomputes the cell size and margins from the display metrics, applies them to
 * the cell's background layout, and then sets the image for the position.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class COM_NITYASWARUP_TextureAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater = null;

    private int[] image;
    private String[] title2;
    private String[] title3;
    private String[] title4;

    private int[] textureIds;

    public COM_NITYASWARUP_TextureAdapter(Context c, int[] textureImages) {
        mContext = c;
        textureIds = textureImages;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return textureIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Item and id are just the position; the resource id itself is only read inside getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View grid, ViewGroup parent) {

        if (grid == null) {

            grid = inflater.inflate(R.layout.com_nityaswarup_texture_adapter,null);
        }

        // Size and margins scaled from a 1080x1920 reference screen
        int twidth=(mContext.getResources().getDisplayMetrics().widthPixels*410)/1080;
        // Multiplying before the integer division keeps precision: on a 720x1280 screen the cell
        // is 720*410/1080 = 273 px wide and 1280*210/1920 = 140 px tall.
        int theight=(mContext.getResources().getDisplayMetrics().heightPixels*210)/1920;

        final LinearLayout.LayoutParams tfilter=new LinearLayout.LayoutParams(twidth,theight);

        tfilter.gravity= Gravity.CENTER;
        // Top and bottom margins are equal, 29/1920 of the screen height, e.g. 1280*29/1920 = 19
        // px.
        tfilter.setMargins(0,(mContext.getResources().getDisplayMetrics().heightPixels*29)/1920,0,(mContext.getResources().getDisplayMetrics().heightPixels*29)/1920);


        RelativeLayout layout = (RelativeLayout)(grid.findViewById(R.id.tbg));
        // The params are rebuilt on every call, recycled cells included, so each cell matches the
        // current display size.
        layout.setLayoutParams(tfilter);

        ImageView img = ((ImageView)grid.findViewById(R.id.texture1));
        // The position indexes textureIds directly, so it must stay below getCount().
        img.setImageResource(textureIds[position]);

        return grid;
    }

}
