/*
 * Shows sticker thumbnails from the assets "thumbs" folder in a RecyclerView, one item per name in
 * the static images array. Only the item at position x shows its card_imgx overlay. Tapping an
 * item stores its position in x, calls setfram with that position on the hosting
 * COM_NITYASWARUP_EditActivity, and rebinds every item so the overlay moves. The Context passed in
 * must be that activity, because the click handler casts it.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.ArrayList;

public class COM_NITYASWARUP_StickerAdapter extends RecyclerView.Adapter<COM_NITYASWARUP_StickerAdapter.MyViewHolder> {


    Context context;
    public static int jaaved;
    Drawable d;
    Drawable d2;
    int x=0;
    public static String[] images;
    ArrayList<String> arrlst_images;
    String receipename;
    InputStream is;
    InputStream is2;
    AssetManager manager;
    Context con;

/**
 * The array goes into the static images field, so all instances share whichever array was passed
 * last, and getItemCount follows it.
 */
public COM_NITYASWARUP_StickerAdapter(Context ctx, String[] array){
    images=array;
    con=ctx;
}
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MyViewHolder(inflater.inflate(R.layout.com_nityaswarup_cardlayout, parent, false));

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        Glide.with(con).load("file:///android_asset/thumbs/"+images[position]).into(holder.img_Receipe);



        COM_NITYASWARUP_Utl.SetUILinearVivo(con, holder.lll, 230, 240);


        // x starts at 0, so item 0 shows the overlay before any tap. Both branches are needed
        // because recycled holders would otherwise keep a stale visibility. INVISIBLE keeps the
        // overlay's space in the layout.
        if(x==position) {
            holder.img_Receipex.setVisibility(View.VISIBLE);

        }

        else {
            holder.img_Receipex.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                x=position;
                (( COM_NITYASWARUP_EditActivity)con).setfram(position);
                // Rebinding every item hides the overlay on the previously selected item and shows
                // it on the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {


        return images.length;
    }


    /**
     * Only card_img, card_imgx and lll are looked up here, so bd1, tvReceipeName and next stay
     * null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_Receipe;
        public ImageView img_Receipex;
        public ImageView bd1;
        public TextView tvReceipeName;
public RelativeLayout lll;
        public ImageButton next;

        public MyViewHolder(View view) {
            super(view);
            img_Receipe = (ImageView) view.findViewById(R.id.card_img);
            img_Receipex = (ImageView) view.findViewById(R.id.card_imgx);

         lll=(RelativeLayout)view.findViewById(R.id.lll);
        }
    }
}
