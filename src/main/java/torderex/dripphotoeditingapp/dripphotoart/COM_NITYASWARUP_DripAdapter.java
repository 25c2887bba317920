/*
 * Adapter that shows the images in assets/drip/ as cards, each with a selected or unselected box
 * image laid over it. Field x holds the selected position and starts at 0, so the first card
 * begins selected. A tap makes its position selected, tells the hosting DripActivity through
 * setDrip, and rebinds every card so the old selection goes back to the unselected box. The
 * context is cast to that activity on click, so it must be one.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class COM_NITYASWARUP_DripAdapter extends RecyclerView.Adapter<COM_NITYASWARUP_DripAdapter.MyViewHolder> {
    /**
     * File names under assets/drip/, one per card; the array length is the item count.
     */
    String[] images;
    Context con;
    /**
     * Selected position, compared with each bound position to pick the box image.
     */
    int x = 0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_Receipe, img_Receipex;
        public RelativeLayout lll;

        public MyViewHolder(View view) {
            super(view);
            img_Receipe = view.findViewById(R.id.card_img);
            img_Receipex = view.findViewById(R.id.card_imgx);
            lll = view.findViewById(R.id.lll);
        }
    }

    public COM_NITYASWARUP_DripAdapter(Context context, String[] arr) {
        images = arr;
        con = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.com_nityaswarup_bg_cardlayout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        Glide.with(con).load("file:///android_asset/drip/" + images[i]).into(myViewHolder.img_Receipe);
        // Sets the card's lll layout to 200x200 units of a 1080x1920 design screen through Utl. A
        // 540x960 screen gives 100x100 px.
        COM_NITYASWARUP_Utl.SetUILinearVivo(con, myViewHolder.lll, 200, 200);
        if (x == i)
            Glide.with(con).load(R.drawable.drip_seleted_box).into(myViewHolder.img_Receipex);
        else
            Glide.with(con).load(R.drawable.drip_unseleted_box).into(myViewHolder.img_Receipex);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                x = i;
                ((COM_NITYASWARUP_DripActivity) con).setDrip(i);
                // Only x records the selection, so every item is rebound to redraw both the old
                // and the new box.
                notifyDataSetChanged();
            }
        });
    }

    public int getItemCount() {
        return images.length;
    }
}
