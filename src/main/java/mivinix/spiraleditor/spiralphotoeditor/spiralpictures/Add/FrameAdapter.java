package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Model.Framemodel;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;

/**
 * One thumbnail per frame.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Framemodel> frames;

    public FrameAdapter(Context context, ArrayList<Framemodel> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.cartoon_list_item, parent, false);
        }
        ((ImageView) v.findViewById(R.id.cartoon_item_image)).setImageResource(frames.get(position).getTsu());
        return v;
    }
}
