/*
 * RecyclerView adapter that shows background thumbnails from the bgs asset folder and marks one
 * item as selected. Each bind loads the thumbnail and then picks a selected or unselected frame by
 * comparing the position with x. A tap stores the new position and asks the hosting drip activity
 * to apply that background. It then rebinds every row, so only the new choice keeps the selected
 * frame.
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

public class COM_NITYASWARUP_BgAdapter extends RecyclerView.Adapter<COM_NITYASWARUP_BgAdapter.MyViewHolder> {
    /**
     * Static, so every instance of this adapter shares whichever array was passed to the most
     * recent constructor; each entry is a file name inside the bgs asset folder.
     */
    public static String[] images;
    ArrayList<String> arrlst_images;
    Context con;
    Context context;
    String receipename;
    Drawable d;
    InputStream is;
    AssetManager manager;
    /**
     * Position of the selected item; it starts at 0, so the first background shows the selected
     * frame before any tap.
     */
    int x = 0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView bd1;
        public ImageButton next;
        public TextView tvReceipeName;
        public ImageView img_Receipe,img_Receipex;
        public RelativeLayout lll;

        public MyViewHolder(View view) {
            super(view);
            img_Receipe = view.findViewById(R.id.card_img);
            img_Receipex = view.findViewById(R.id.card_imgx);
            lll=view.findViewById(R.id.lll);

        }
    }

    public COM_NITYASWARUP_BgAdapter(Context context, String[] arr) {
        images = arr;
        con = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.com_nityaswarup_bg_cardlayout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        Glide.with(con).load("file:///android_asset/bgs/"+images[i]).into(myViewHolder.img_Receipe);
        COM_NITYASWARUP_Utl.SetUILinearVivo(con,myViewHolder.lll,200,200);
        if (x==i)
            Glide.with(con).load(R.drawable.drip_seleted_box).into(myViewHolder.img_Receipex);
        else
            Glide.with(con).load(R.drawable.drip_unseleted_box).into(myViewHolder.img_Receipex);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast on the next line requires the constructor's context to be a
                // COM_NITYASWARUP_DripActivity, and any other context throws ClassCastException
                // here; i is the position captured when this row was bound.
                x=i;
                ((COM_NITYASWARUP_DripActivity)con).setBg(i);
                // Rebinds all rows, because the previously selected row must switch back to the
                // unselected frame.
                notifyDataSetChanged();
            }
        });

    }


    public int getItemCount() {
        return images.length;
    }
}
