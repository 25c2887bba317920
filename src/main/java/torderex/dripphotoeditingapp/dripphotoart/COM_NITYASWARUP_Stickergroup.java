/*
 * Lets the user pick a sticker from a grid filled from one of four asset folders. The grid starts
 * with category1, and tapping one of four category images switches to another folder. Each switch
 * marks the chosen image pressed and the others unpressed, lists the folder, decodes every file
 * into a Bitmap array and installs a fresh GalleryAdapter with a new item listener. Picks go back
 * to the caller through static fields. A grid item click sets pos (category1 and funny) or pos2
 * (category2 and words). A tap on an item's image stores the bitmap in
 * COM_NITYASWARUP_Utl.sanghutere. Every path, including back, ends with RESULT_OK and finish.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class COM_NITYASWARUP_Stickergroup extends Activity {

    public static int x = 0;
    private static final int CAMERA_PIC_REQUEST = 1;
    protected static final int PICK_CONTACT_REQUEST = 2;
    public static Bitmap bmp;
    /**
     * These are static so the caller can read them after this activity finishes. Nothing here
     * resets them, so they keep their last value across launches.
     */
    public static int pos,pos2;
    int twidth, width;
    GridView gv;
    String[] images1;
    /**
     * Holds the decoded bitmaps for the folder now shown. Each category tap replaces this array,
     * and the adapter keeps its own reference to it.
     */
    Bitmap[] mBitArray;
    AssetManager assetManager;
    ArrayList prgmName;
    Context context;
    ImageButton backbtn;
    ImageView b1, b2,cat3,cat4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_nityaswarup_act_create);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backbtn=(ImageButton)findViewById(R.id.backb);
        b1=(ImageView)findViewById(R.id.classic);
        b2 =(ImageView)findViewById(R.id.Kids);
        cat3=(ImageView)findViewById(R.id.cat3);
        cat4=(ImageView)findViewById(R.id.cat4);
        // Scales a 130x110 size meant for a 1080x1920 screen using integer division. On 720x1280
        // this gives 86x73. All four category images share this one params object.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*130/1080, getResources().getDisplayMetrics().heightPixels*110/1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        b1.setLayoutParams(params1);
        b2.setLayoutParams(params1);
        cat3.setLayoutParams(params1);
        cat4.setLayoutParams(params1);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     onBackPressed();
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.classic_presed);
                b2.setImageResource(R.drawable.kids_unpresed);
                cat3.setImageResource(R.drawable.funny_unpresed);
                cat4.setImageResource(R.drawable.words_unpress);
                // If listing throws, images1 keeps its earlier value, so the grid rebuilds from
                // the previous folder's names.
                try {
                    images1 = getResources().getAssets().list("category1");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // An exception inside the loop is swallowed, and entries from that point on stay
                // null in the new array. BitmapFactory also yields null for files it cannot
                // decode. All decoding runs on the UI thread during the tap.
                try {
                    mBitArray=new Bitmap[images1.length];
                    for( int i = 0; i < images1.length; i++) {
                        mBitArray[i]=getBitmapFromAsset("category1/"+images1[i]);
                    }
                }
                catch (Exception e) {


                }
                // Replacing both the adapter and the listener means only the latest category
                // decides whether pos or pos2 is written.
                gv.setAdapter(new GalleryAdapter(COM_NITYASWARUP_Stickergroup.this,mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        pos = position;
                        setResult(RESULT_OK);
                        finish();

                    }
                });
            }});


                // Same flow as the classic image, but it reads category2 and writes pos2 instead
                // of pos.
                b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.classic_unpresed);
                b2.setImageResource(R.drawable.kids_presed);
                cat3.setImageResource(R.drawable.funny_unpresed);
                cat4.setImageResource(R.drawable.words_unpress);
                try {
                    images1 = getResources().getAssets().list("category2");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    mBitArray=new Bitmap[images1.length];
                    for( int i = 0; i < images1.length; i++) {
                        mBitArray[i]=getBitmapFromAsset("category2/"+images1[i]);
                    }
                }
                catch (Exception e) {


                }
                gv.setAdapter(new GalleryAdapter(COM_NITYASWARUP_Stickergroup.this,mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        pos2 = position;
                        setResult(RESULT_OK);
                        finish();

                    }
                });
            }});

        // Reads the "funny" folder and, like category1, writes pos.
        cat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.classic_unpresed);
                b2.setImageResource(R.drawable.kids_unpresed);
                cat3.setImageResource(R.drawable.funny_presed);
                cat4.setImageResource(R.drawable.words_unpress);
                try {
                    images1 = getResources().getAssets().list("funny");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    mBitArray=new Bitmap[images1.length];
                    for( int i = 0; i < images1.length; i++) {
                        mBitArray[i]=getBitmapFromAsset("funny/"+images1[i]);
                    }
                }
                catch (Exception e) {


                }
                gv.setAdapter(new GalleryAdapter(COM_NITYASWARUP_Stickergroup.this,mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        pos = position;
                        setResult(RESULT_OK);
                        finish();

                    }
                });
            }});
        // Reads the "words" folder and, like category2, writes pos2.
        cat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.classic_unpresed);
                b2.setImageResource(R.drawable.kids_unpresed);
                cat3.setImageResource(R.drawable.funny_unpresed);
                cat4.setImageResource(R.drawable.words_press);
                try {
                    images1 = getResources().getAssets().list("words");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    mBitArray=new Bitmap[images1.length];
                    for( int i = 0; i < images1.length; i++) {
                        mBitArray[i]=getBitmapFromAsset("words/"+images1[i]);
                    }
                }
                catch (Exception e) {


                }
                gv.setAdapter(new GalleryAdapter(COM_NITYASWARUP_Stickergroup.this,mBitArray));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        pos2 = position;
                        setResult(RESULT_OK);
                        finish();

                    }
                });
            }});

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Half the screen width, so 1080 gives 540.
        twidth = width / 2;

        // gv is assigned only here, after the category listeners are registered. This works
        // because those listeners use gv only when tapped, which cannot happen before onCreate
        // returns.
        gv = (GridView) findViewById(R.id.gridView1);

        assetManager = getAssets();
        // Loads category1 at startup so the grid is filled before any category is tapped. Its
        // error handling matches the click handlers.
        try {
            images1 = getResources().getAssets().list("category1");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            mBitArray=new Bitmap[images1.length];
            for( int i = 0; i < images1.length; i++) {
                mBitArray[i]=getBitmapFromAsset("category1/"+images1[i]);
            }
        }
        catch (Exception e) {


        }



        gv.setAdapter(new GalleryAdapter(this,mBitArray));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                pos = position;
                setResult(RESULT_OK);
                finish();

            }
        });


    }


    /**
     * Back, including the back button, also returns RESULT_OK, but with an empty Intent. The
     * result code alone therefore does not show whether anything was picked.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * The path is relative to the assets root, such as "funny/a.png". The stream is closed after
     * decoding, and a non-image file yields null.
     */
    public Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }


    /**
     * An inner class, so it can use the activity's resources, Glide scope, setResult and finish.
     */
    public class GalleryAdapter  extends BaseAdapter {
        public Context mContext;
        public Bitmap [] mImageArray;


        public GalleryAdapter(Context c, Bitmap[] array) {
            mContext = c;
            mImageArray = array;

        }

        public int getCount() {
            return mImageArray.length;
        }
        /**
         * Returns the position rather than the bitmap, and getItemId does the same.
         */
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Inflates a new view on every call and ignores convertView, so no item view is reused.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v;


            v = li.inflate(R.layout.com_nityaswarup_grid_iitem, parent, false);
            ImageView imageView = (ImageView)v.findViewById(R.id.img1);

            // Scales a 320x280 box meant for 1080x1920, giving 213x186 on 720x1280. The 7 px top
            // margin is not scaled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*320/1080, getResources().getDisplayMetrics().heightPixels*280/1920);
            params.setMargins(0,7,0,0);
            params.gravity= Gravity.CENTER;
            RelativeLayout relativeLayout=(RelativeLayout) v.findViewById(R.id.box);
            relativeLayout.setLayoutParams(params);


            // Glide receives a Bitmap that is already decoded, so it only displays it. An entry
            // left null by a failed decode is passed on as is.
            Glide.with(COM_NITYASWARUP_Stickergroup.this).load(mImageArray[position]).into(imageView);
            // Because the image has its own click listener, taps on it are handled here rather
            // than by the grid's item listener.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap is handed over through this static field. The Intent only names
                    // the edit activity class and carries no extras.
                    COM_NITYASWARUP_Utl.sanghutere=mImageArray[position];
                    setResult(RESULT_OK, new Intent(mContext, COM_NITYASWARUP_EditActivity.class));
                    finish();

                }
            });





            return v;
        }
    }
}
