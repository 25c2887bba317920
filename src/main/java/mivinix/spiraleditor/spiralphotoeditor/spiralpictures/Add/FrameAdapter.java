/*
 * Reuses StickerAdapter for frames by turning each Framemodel, in list order, into the drawable id
 * returned by getTsu, so position i shows frame i. The id list is built once in the constructor,
 * and later changes to frames are not seen.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Add;

import android.content.Context;

import java.util.ArrayList;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Adapter.StickerAdapter;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Model.Framemodel;

/**
 * One thumbnail per frame.
 */
public class FrameAdapter extends StickerAdapter {
    public FrameAdapter(Context context, ArrayList<Framemodel> frames) {
        super(context, thumbnails(frames));
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists.
     */
    private static ArrayList<Integer> thumbnails(ArrayList<Framemodel> frames) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Framemodel frame : frames) {
            ids.add(frame.getTsu());
        }
        return ids;
    }
}
