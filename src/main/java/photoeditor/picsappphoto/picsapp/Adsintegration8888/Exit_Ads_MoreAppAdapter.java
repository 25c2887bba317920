/*
 * Feeds a RecyclerView with MoreApp entries. Each row is inflated from one layout, shows the app
 * name and loads its icon with Glide. The adapter keeps the caller's list by reference, so later
 * changes to that list appear only after the caller notifies the adapter.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import photoeditor.picsappphoto.picsapp.R;

public class Exit_Ads_MoreAppAdapter  extends RecyclerView.Adapter<Exit_Ads_MoreAppAdapter.ViewHolder>{
    private Context context;
    private List<MoreApp> list;

    public Exit_Ads_MoreAppAdapter(Context context, List<MoreApp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.a_ad_list_item_second_splash,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list must be non-null. The launcher icon shows while Glide loads moreApp.icon, and stays
        // if the load fails.
        MoreApp moreApp = list.get(position);
        holder.name.setText(moreApp.name);
        Glide.with(context).load(moreApp.icon).centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.icon);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The ID is simply the position, so it does not follow a MoreApp item if the list is
     * reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Giving each position its own view type means RecyclerView never reuses a holder from another
     * position, although onCreateViewHolder builds the same layout whatever the type.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,freee,ratenumber;
        ImageView icon,adsicon,rt_stars;
        FrameLayout mainFrameLayout;
        Button button;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            // Selecting the TextView lets it scroll as a marquee if the layout sets marquee
            // ellipsizing, because marquee only runs on a selected or focused view.
            name.setSelected(true);
            icon = itemView.findViewById(R.id.imgLogo);
            adsicon=itemView.findViewById(R.id.adsicon);
            rt_stars=itemView.findViewById(R.id.rt_stars);
            mainFrameLayout=itemView.findViewById(R.id.mainFrameLayout);
        }
    }
}
