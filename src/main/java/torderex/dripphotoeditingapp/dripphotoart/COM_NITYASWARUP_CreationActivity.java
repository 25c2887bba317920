/*
 * Gallery screen listing the JPG files saved under a folder named after the app on external
 * storage. Refresh1 rebuilds the folder path, rescans it into the static aljpg list and installs a
 * new grid adapter over that list. Each grid cell offers three actions: preview, which hands the
 * path over through static fields of COM_NITYASWARUP_Utl; share, through a FileProvider URI; and
 * delete, behind a confirm dialog that rescans afterwards. Back always leaves for the main
 * activity.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class COM_NITYASWARUP_CreationActivity extends Activity {
    /**
     * Static list that is shared with the adapter, which holds the same list object rather than a
     * copy; getfiles clears and refills it in place.
     */
    public static ArrayList<String> aljpg = new ArrayList<>();
    public Context cn1;
    public static String path;
    GridView grid2;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.com_nityaswarup_activity_mycreation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cn1 = this;
        this.grid2 = (GridView) findViewById(R.id.grid_view2);
        // Must run after grid2 is assigned, since Refresh1 sets the adapter on it.
        Refresh1(cn1);
        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                COM_NITYASWARUP_CreationActivity.this.onBackPressed();
            }
        });
    }

    public void Refresh1(Context context) {
        // Built as the external storage root, then "/", the app_name string and a trailing "/";
        // for example, /storage/emulated/0/MyApp/.
        path = Environment.getExternalStorageDirectory() + "/" + cn1.getResources().getString(R.string.app_name) + "/";
        getfiles(path);
        // A fresh adapter is installed on every refresh, so the grid redraws from the rescanned
        // list without needing notifyDataSetChanged.
        this.grid2.setAdapter(new CreationAdapter(cn1, aljpg));
    }

    public class CreationAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        public Context cn;
        public ArrayList<String> filepath;
        /**
         * A single holder field that each getView call overwrites; the listeners set below capture
         * position i, not this field, so later calls do not redirect them.
         */
        ViewHolder viewHolder = null;

        public CreationAdapter(Context context, ArrayList<String> arrayList) {
            this.cn = context;
            this.filepath = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return this.filepath.size();
        }

        public Object getItem(int i) {
            // Returns the position itself, boxed, instead of the path; callers wanting the file
            // must read filepath.
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return i;
        }
        class ViewHolder {
            public ImageView delete1;
            public ImageView image;
            public ImageView share1;
            public ImageView view1;

            RelativeLayout bcborder;
            TextView vidname,vidsize;

        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Only new cells are inflated and their child views looked up; recycled cells get
            // their holder back from the view tag.
            if (view == null) {
                this.viewHolder = new ViewHolder();
                view = this.inflater.inflate(R.layout.com_nityaswarup_adapter_mycreation, viewGroup, false);
                this.viewHolder.image = (ImageView) view.findViewById(R.id.imageView1);
                this.viewHolder.share1 = (ImageView) view.findViewById(R.id.share1);
                this.viewHolder.delete1 = (ImageView) view.findViewById(R.id.delete1);
                this.viewHolder.view1 = (ImageView) view.findViewById(R.id.view1);
                this.viewHolder.bcborder = view.findViewById(R.id.rope1);
                view.setTag(this.viewHolder);
            } else {
                this.viewHolder = (ViewHolder) view.getTag();
            }
            Glide.with(this.cn).load("file:///"+ this.filepath.get(i)).into(this.viewHolder.image);

            this.viewHolder.view1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The preview screen receives its input through these static fields, so both
                    // are set before startActivity.
                    COM_NITYASWARUP_Utl.X = 1;
                    COM_NITYASWARUP_Utl.Prev_path = filepath.get(i);
                    COM_NITYASWARUP_CreationActivity.this.startActivity(new Intent(COM_NITYASWARUP_CreationActivity.this, COM_NITYASWARUP_Preview.class));
                }
            });
            this.viewHolder.share1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // FileProvider.getUriForFile throws IllegalArgumentException unless the
                    // authority string matches a provider declared for this app and the file lies
                    // under one of its configured paths.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(COM_NITYASWARUP_CreationActivity.this, "photoeditor.picsappphoto.picsapp.provider", new File(filepath.get(i))));
                    // Without this read grant, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    COM_NITYASWARUP_CreationActivity.this.startActivity(Intent.createChooser(intent, "Share mVideoview"));
                }
            });
            this.viewHolder.delete1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(COM_NITYASWARUP_CreationActivity.this);
                    builder.setTitle("Confirm Delete !");
                    builder.setMessage("Are you sure,you want to delete Video?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Reads aljpg rather than filepath, but both name the same list, so
                            // index i points at the same file.
                            File file = new File(COM_NITYASWARUP_CreationActivity.aljpg.get(i));
                            // The toast appears only when deletion succeeds; a failed delete is
                            // silent but still triggers the rescan below.
                            if (file.delete()) {
                                Toast.makeText(COM_NITYASWARUP_CreationActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
                            }
                            // Rescanning rebuilds the list and the adapter, so the grid drops the
                            // deleted file and every cell is rebound with its new index.
                            COM_NITYASWARUP_CreationActivity.this.Refresh1(CreationAdapter.this.cn);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            // Runs on every bind, new or recycled, passing the border layout and the values 890
            // and 700 to the utility.
            COM_NITYASWARUP_Utl.SetUIRelative(this.cn, this.viewHolder.bcborder, 890, 700);

            return view;
        }
    }

    /**
     * Takes the text after the last dot of the file name, for example "a.b.jpg" gives "jpg". With
     * no dot, lastIndexOf returns -1, so the substring starts at 0 and the whole name comes back;
     * "photo" gives "photo", which then fails the jpg check.
     */
    public static String getFileExtension(String filePath) {
        String name = new File(filePath).getName();
        try {
            return name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception unused) {
            return "";
        }
    }

    public static void getfiles(String folderPath) {
        // Clearing first keeps entries from a previous scan from being counted twice.
        aljpg.clear();
        File file = new File(folderPath);
        // Creates the folder, including any missing parents, on first use, so an empty gallery
        // still has a directory to list.
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null if the path is not a readable directory; the list then stays
        // empty and the grid shows no cells.
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                String fileExtension = getFileExtension(listFiles[i].getPath());
                // The case-insensitive match accepts .JPG as well, but .jpeg and .png files are
                // left out.
                if (fileExtension.equalsIgnoreCase("jpg")) {
                    aljpg.add(listFiles[i].getPath());
                }
            }
            // Sorts the full paths in descending string order; since all files share the same
            // folder, this orders them by file name from Z to A.
            Collections.sort(aljpg, Collections.reverseOrder());
        }
    }

    /**
     * Does not call super; it opens a new main activity and finishes this one, so back always
     * lands on the main screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, COM_NITYASWARUP_MainActivity.class));
        finish();
    }
}
