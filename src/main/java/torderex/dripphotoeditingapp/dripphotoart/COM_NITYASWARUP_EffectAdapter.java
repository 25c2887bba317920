/*
 * Adapter for a row of effect buttons loaded from two asset folders. The selected position shows
 * its image from crop_press/ and every other position its image from crop_unpress/. x is the
 * selected position and starts at 0. A tap sets x, calls seteffect on the hosting CropActivity and
 * rebinds every item so only the new one looks pressed.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class COM_NITYASWARUP_EffectAdapter extends RecyclerView.Adapter<COM_NITYASWARUP_EffectAdapter.MyViewHolder> {
    /**
     * Parallel arrays: index i in both names the same effect. The count comes from unpress, so
     * press must have at least as many entries.
     */
    String[] unpress, press;
    Context con;
    int x = 0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_Receipe;

        public MyViewHolder(View view) {
            super(view);
            img_Receipe = view.findViewById(R.id.card_img);
        }
    }

    public COM_NITYASWARUP_EffectAdapter(Context context, String[] unpress, String[] press) {
        this.unpress = unpress;
        this.press = press;
        con = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.com_nityaswarup_bg_cardlayout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // With x = 2, item 2 loads crop_press/press[2] and every other item i loads
        // crop_unpress/unpress[i].
        if (x == i)
            Glide.with(con).load("file:///android_asset/crop_press/" + press[i]).into(myViewHolder.img_Receipe);
        else
            Glide.with(con).load("file:///android_asset/crop_unpress/" + unpress[i]).into(myViewHolder.img_Receipe);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                x = i;
                ((COM_NITYASWARUP_CropActivity) con).seteffect(i);
                notifyDataSetChanged();
            }
        });
    }

    public int getItemCount() {
        return unpress.length;
    }
}
