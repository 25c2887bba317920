/*
 * Lets the user set a cut-out photo on a chosen background with a masked drip overlay, then saves
 * the composed view and opens the editing screen. Once the brush view is laid out, onCreate builds
 * mainBitmap from the shared cropped bitmap and starts a background pass through the image cutter.
 * Each finished brush stroke reruns that pass with the stroked points. The pass's result is turned
 * into masks that feed the brush view and the centered image. Picking a drip or a background loads
 * an asset bitmap and rebuilds the overlay by masking one with the other. Several views and
 * bitmaps are public static fields, reachable without an instance.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import torderex.dripphotoeditingapp.dripphotoart.zoomable.COM_NITYASWARUP_MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class COM_NITYASWARUP_DripActivity extends Activity {


    ImageView center_img;
    public static ImageView main_bg;
    public static ImageView masker_img;
    /**
     * Screen width in pixels, set in onCreate; it is static so the static tintImage can size its
     * square output from it.
     */
    static int w;
    ImageView dripbtn, bgbtn, back, done;
    RecyclerView rv_drip, rv_bg;
    int h;
    RecyclerView.LayoutManager layoutManager, listLayoutManager;
    String[] drip_str, bgs_str;
    RelativeLayout layimage;
    public static Bitmap redBitmap;
    LinearLayout layprogress;

    Bitmap bit;

    Bitmap mainBitmap;
    COM_NITYASWARUP_ImageCutter COMNITYASWARUPImageCutter;
    COM_NITYASWARUP_CustomBrush brushview;
    ScaleGestureDetector SGD;
    public float scale = 1.0F;
    Bitmap boldBit;
    Bitmap savedBitmap;
    private int _xDelta;
    private int _yDelta;
    COM_NITYASWARUP_BgAdapter bgAdapter;
    Bitmap mask2;
    Bitmap createBitmap;
    /**
     * Width and height for a newly created RedCutBit; they are not assigned in this class.
     */
    public static int bitwidth;
    public static int bitheight;
    Context mContext;
    COM_NITYASWARUP_DripAdapter dripAdapter;
    COM_NITYASWARUP_ImageCutter.BrushMode brushMode = COM_NITYASWARUP_ImageCutter.BrushMode.BLUR;
    public static Bitmap RedCutBit;
    /**
     * Cleared each time the brush view's posted setup runs; onPostExecute reads its size to decide
     * whether RedCutBit must be rebuilt.
     */
    public static ArrayList<PointF> allredpath = new ArrayList();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_nityaswarup_activity_drip);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        SGD = new ScaleGestureDetector(this, new ScaleListener());
        center_img = (ImageView) findViewById(R.id.center_img);
        brushview = (COM_NITYASWARUP_CustomBrush) findViewById(R.id.brushview);
        masker_img = (ImageView) findViewById(R.id.masker_img);
        main_bg = (ImageView) findViewById(R.id.main_bg);
        dripbtn = findViewById(R.id.drip);
        bgbtn = findViewById(R.id.bg);
        rv_drip = findViewById(R.id.rv_drip);
        rv_bg = findViewById(R.id.rv_bg);


        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        layimage = findViewById(R.id.layimage);
        layprogress = findViewById(R.id.layprogress);

        // center_img is given a square w by w size, centered in its parent; the multiply and
        // divide by 1080 leave the value as is, so w = 720 gives 720 by 720.
        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;
        int height = w;
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(w * 1080 / 1080, height * 1080 / 1080);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        center_img.setLayoutParams(layoutParams1);

        // If listing either asset folder throws, the trace is printed and the array that was not
        // filled stays null when it is handed to its adapter.
        try {
            drip_str = getAssets().list("drip");
            bgs_str = getAssets().list("bgs");
        } catch (IOException e) {
            e.printStackTrace();
        }

        dripAdapter = new COM_NITYASWARUP_DripAdapter(this, drip_str);
        rv_drip.setAdapter(dripAdapter);
        listLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_drip.setLayoutManager(listLayoutManager);

        bgAdapter = new COM_NITYASWARUP_BgAdapter(this, bgs_str);
        rv_bg.setAdapter(bgAdapter);
        listLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_bg.setLayoutManager(listLayoutManager);

        // boldBit starts as a bundled drawable and is the mask image for makeMaskImage until setBg
        // replaces it; bit is the drip layer that setDrip replaces.
        boldBit = BitmapFactory.decodeResource(getResources(), R.drawable.fck);
        bit = BitmapFactory.decodeResource(getResources(), R.drawable.rmask);

        COM_NITYASWARUP_Utl.SetUILinear(this, dripbtn, 280, 140);
        COM_NITYASWARUP_Utl.SetUILinear(this, bgbtn, 280, 140);

        // Setting a click listener, even a null one, makes the progress overlay clickable, so
        // while it is visible it takes touches meant for the views beneath.
        layprogress.setOnClickListener(null);

        // Posting defers the setup until the brush view is attached. COM_NITYASWARUP_Utl.CropBit
        // must already be set when this runs, because mainBitmap and savedBitmap are built from
        // it.
        brushview.post(new Runnable() {
            @Override
            public void run() {
                allredpath.clear();
                mainBitmap = Bitmap.createBitmap(COM_NITYASWARUP_Utl.CropBit);
                savedBitmap = Bitmap.createBitmap(mainBitmap);
                COMNITYASWARUPImageCutter = new COM_NITYASWARUP_ImageCutter();

                // Each finished stroke hands its set of touched points to a new processing pass on
                // mainBitmap.
                brushview.setDrawFinishedHadler(new COM_NITYASWARUP_CustomBrush.DrawFinishedHadler() {
                    @Override
                    public void finish(Set<PointF> blurPathPixels) {
                        startProcessingAsyncBlur(mainBitmap, blurPathPixels);
                    }
                });
                if (mainBitmap == null) {
                    Toast.makeText(mContext, "Image problem", Toast.LENGTH_SHORT).show();
                } else {
                    makeMaskImage(bit, boldBit, 0, 0, 1);
                    brushview.setImageBitmap(mainBitmap);

                    // The first pass runs with an empty point set.
                    startProcessingAsyncBlur(mainBitmap, new HashSet());
                    brushview.setGravity(4);
                }
            }
        });



        masker_img.setOnTouchListener(new COM_NITYASWARUP_MultiTouchListener());

        // The two list buttons toggle each other: exactly one list is visible and its icon shows
        // the pressed state.
        dripbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_drip.setVisibility(View.VISIBLE);
                rv_bg.setVisibility(View.GONE);

                dripbtn.setImageResource(R.drawable.drip_press);
                bgbtn.setImageResource(R.drawable.background_unpress);
            }
        });

        bgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_drip.setVisibility(View.GONE);
                rv_bg.setVisibility(View.VISIBLE);

                dripbtn.setImageResource(R.drawable.drip_unpress);
                bgbtn.setImageResource(R.drawable.background_press);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Snapshots layimage, writes it to dx.jpg, and publishes the bitmap and that file's URI
        // through COM_NITYASWARUP_Utl. It then waits 1500 ms behind a non-cancelable dialog before
        // opening the edit screen.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getDrawingCache(layimage);
                saveBitmap(bitmap);

                COM_NITYASWARUP_Utl.realBit = bitmap;
                COM_NITYASWARUP_Utl.seturi = Uri.parse(Environment.getExternalStorageDirectory().toString()
                        + "/Android/dx.jpg");

                final ProgressDialog progressDialog = new ProgressDialog(COM_NITYASWARUP_DripActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(COM_NITYASWARUP_DripActivity.this, COM_NITYASWARUP_EditActivity.class);
                        startActivity(intent);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Shows the progress overlay before the pass starts; onPostExecute hides it again.
     */
    public void startProcessingAsyncBlur(Bitmap bit, Set<PointF> blurPathPixels) {
        layprogress.setVisibility(View.VISIBLE);
        startProcessingAsync(bit, blurPathPixels);
    }

    /**
     * Going back always starts the main activity and finishes this one, rather than only returning
     * to the previous screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, COM_NITYASWARUP_MainActivity.class));
        finish();
    }

    /**
     * Any earlier dx.jpg is deleted and recreated, then written as JPEG at quality 100. Exceptions
     * while writing are ignored, and the media scanner broadcast for the path is sent either way.
     */
    public void saveBitmap(Bitmap bitmap) {
        String path;
        File save_file = new File(Environment.getExternalStorageDirectory().toString() + "/Android");
        save_file.mkdirs();
        File file = new File(save_file, "dx.jpg");
        path = file.getPath();
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists()) file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

            ostream.close();

        } catch (Exception e) {
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        mContext.sendBroadcast(intent);

    }


    /**
     * The cache is enabled only long enough to build and read it, and is disabled afterwards so
     * the view stops holding it.
     */
    public Bitmap getDrawingCache(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * SRC_IN in the color filter gives every pixel the given color while keeping its alpha. The
     * output is always w by w and the source is drawn at the origin, so any part beyond w in
     * either direction is cut off.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        int width = w;
        int height = width;
        Bitmap tinted = Bitmap.createBitmap(width * 1080 / 1080, height * 1080 / 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * Loads the background at index p from the bgs asset folder through Glide without disk
     * caching. It shows the background behind the photo and reuses it as the mask image for the
     * overlay; p must be a valid index into bgs_str.
     */
    public void setBg(int p) {
        Glide.with(this).asBitmap().load("file:///android_asset/bgs/" + bgs_str[p])
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                boldBit = resource;
                main_bg.setImageBitmap(resource);
                makeMaskImage(bit, boldBit, 0, 0, 1);

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    /**
     * Loads the drip at index p from the drip asset folder and rebuilds the overlay with it as the
     * colored layer, keeping the current background as the mask.
     */
    public void setDrip(int p) {
        Glide.with(this).asBitmap().load("file:///android_asset/drip/" + drip_str[p])
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bit = resource;
                makeMaskImage(bit, boldBit, 0, 0, 1);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Fits the bitmap inside the view while keeping its aspect ratio. For a 1000 by 800 view, a
     * 2000 by 1000 bitmap gives height 1000*1000/2000 = 500, so the result is 1000 by 500. A 1000
     * by 2000 bitmap gives width 800*1000/2000 = 400, so the result is 400 by 800.
     */
    public Bitmap bitmapResize(View view, Bitmap bitmap) {
        int vWidth = view.getWidth();
        int vHeight = view.getHeight();
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int reWidth, reHeight;

        if (bWidth >= bHeight) {
            reHeight = vWidth * bHeight / bWidth;
            // The width-led height would overflow the view, so height is pinned to the view. For a
            // 1000 by 400 view and a 1000 by 800 bitmap, 800 > 400 gives width 1000*400/800 = 500,
            // so the result is 500 by 400.
            if (reHeight > vHeight) {
                reWidth = vWidth * vHeight / reHeight;
                reHeight = vHeight;
            } else {
                reWidth = vWidth;
            }
        } else {
            reWidth = vHeight * bWidth / bHeight;
            if (reWidth > vWidth) {
                reHeight = vHeight * vWidth / reWidth;
                reWidth = vWidth;
            } else {
                reHeight = vHeight;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, reWidth, reHeight, true);
    }

    /**
     * Both inputs are scaled to the mask image's size. The mask image is drawn first, with the
     * shift and a scale about its center. The colored image is drawn over it with DST_IN, which
     * keeps the mask image's colors only where the colored image is opaque. Every caller here
     * passes 0, 0 and 1, so no shift or scale is applied.
     */
    public void makeMaskImage(Bitmap coloredImage, Bitmap maskImage, float deltaX, float deltaY, float scale) {
        Bitmap coloredImage1 = Bitmap.createScaledBitmap(coloredImage, maskImage.getWidth(), maskImage.getHeight(), true);
        Bitmap maskImage1 = Bitmap.createScaledBitmap(maskImage, maskImage.getWidth(), maskImage.getHeight(), true);
        Bitmap resultImage = Bitmap.createBitmap(maskImage.getWidth(), maskImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.save();
        canvas.translate(deltaX, deltaY);
        canvas.scale(scale, scale, maskImage.getWidth() / 2, maskImage.getHeight() / 2);
        canvas.drawBitmap(maskImage1, 0, 0, null);
        canvas.restore();
        canvas.drawBitmap(coloredImage1, 0, 0, paint);
        // Clearing the transfer mode here has no effect on what was already drawn, because the
        // paint is not used again.
        paint.setXfermode(null);
        masker_img.setImageBitmap(resultImage);
    }

    /**
     * The image cutter is initialized lazily with the asset manager on the worker thread, so its
     * first use pays that cost off the UI thread. onPostExecute then runs on the UI thread and may
     * touch views.
     */
    public void startProcessingAsync(final Bitmap newBit, final Set<PointF> blurPathPixels) {
        final AssetManager assets = getAssets();

        new AsyncTask<Bitmap, Integer, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                if (!COMNITYASWARUPImageCutter.isInitialized()) {
                    COM_NITYASWARUP_ImageCutter.initialize(assets, mContext);
                }
                return COMNITYASWARUPImageCutter.execute(newBit, blurPathPixels);
            }

            @Override
            protected void onPostExecute(Bitmap resultBitmap) {
                Log.e("AAA", "done");
                Log.e("AAA", "All Blue Path : " + allredpath.size());

                // The blur maker gets a copy of the result shrunk by COM_NITYASWARUP_Utl.w(15) by
                // COM_NITYASWARUP_Utl.h(15), with radius 25.
                COM_NITYASWARUP_ImageBlurMaker.doBlur(mContext, COM_NITYASWARUP_ImageUtils.scaleBitmap(resultBitmap,
                        resultBitmap.getWidth() - COM_NITYASWARUP_Utl.w(15),
                        resultBitmap.getHeight() - COM_NITYASWARUP_Utl.h(15)), 25, true);

                Bitmap myBitmap = COM_NITYASWARUP_Utl.getMask(mContext, mainBitmap, resultBitmap);

                // RedCutBit is rebuilt when no path points are recorded or it has never been made.
                // A new ARGB_8888 bitmap starts fully transparent, and it is then scaled to
                // myBitmap's size so it lines up with the later drawing.
                if (allredpath.size() <= 0 || RedCutBit == null) {
                    RedCutBit = Bitmap.createBitmap(bitwidth, bitheight, Bitmap.Config.ARGB_8888);
                    for (PointF p : allredpath) {
                        RedCutBit.setPixel((int) p.x, (int) p.y, getResources().getColor(android.R.color.transparent));
                    }
                    RedCutBit = COM_NITYASWARUP_ImageUtils.scaleBitmap(RedCutBit, myBitmap.getWidth(), myBitmap.getHeight());
                }

                savedBitmap = Bitmap.createBitmap(myBitmap);

                mask2 = COM_NITYASWARUP_Utl.getMask(mContext, mainBitmap, savedBitmap);

                savedBitmap = COM_NITYASWARUP_Utl.RotateBitmap(savedBitmap, 180);
                savedBitmap = COM_NITYASWARUP_Utl.RotateBitmap(savedBitmap, 180);

                savedBitmap = COM_NITYASWARUP_Utl.getMask(mContext, mask2, savedBitmap);

                // The brush view's image is mainBitmap with RedCutBit drawn over it, both from the
                // top-left, on a canvas sized and configured like myBitmap.
                createBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), myBitmap.getConfig());
                Canvas resultCanvas = new Canvas(createBitmap);

                resultCanvas.drawBitmap(mainBitmap, new Matrix(), null);
                resultCanvas.drawBitmap(RedCutBit, 0, 0, null);

                brushview.setImageBitmap(createBitmap);

                // mask2 is resized to 1080 by 1080 before it is shown in the square center image.
                mask2 = COM_NITYASWARUP_Utl.getBitmapResize(mContext, mask2, 1080, 1080);

                center_img.setImageBitmap(mask2);

                layprogress.setVisibility(View.GONE);
            }
        }.execute(newBit);
    }

    /**
     * Multiplies the running scale by each gesture step and clamps it to 0.1 to 5.0; with scale 4
     * and a step of 1.5 the product is 6, which is clamped to 5.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            return true;
        }
    }

}
