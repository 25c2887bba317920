/*
 * RecyclerView adapter over a list of ModelbgImages, each shown as its bitmap in a
 * bg_item_background cell. A click writes that model's bitmap straight into the source view of the
 * static EditingActivity.photoEditorView, so that field has to be set before any click. The list
 * is held by reference, so changes to it need the adapter's notify calls before the strip shows
 * them.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities.EditingActivity;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.models.ModelbgImages;

import java.util.ArrayList;

/** The background strip: a tap puts that background under the cut-out. */
public class AadapterBgImages extends RecyclerView.Adapter<AadapterBgImages.ViewHolder> {
    Context context;
    ArrayList<ModelbgImages> modelList;

    public AadapterBgImages(Context context, ArrayList<ModelbgImages> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bg_item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The final model is captured by the listener, and the listener is replaced on each
        // rebind, so a click always uses the item bound at that moment.
        final ModelbgImages model = modelList.get(position);
        holder.imageView.setImageBitmap(model.getBitmap());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap object is shared between the thumbnail and the editor rather than
                // copied.
                EditingActivity.photoEditorView.getSource().setImageBitmap(model.getBitmap());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Caches the cell's ImageView so binding skips the lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bg_item_image);
        }
    }
}
