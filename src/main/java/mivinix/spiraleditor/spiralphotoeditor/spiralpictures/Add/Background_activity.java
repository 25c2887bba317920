/*
 * Lets the user place a border, picture stickers and a text image over Globledata.finalBitmap
 * inside glviewFrameLayout, then flattens that layout into a cropped bitmap, writes it as a JPEG
 * and opens the share screen. onCreate wires the border, sticker, text, flip and save buttons.
 * Each button first clears sticker edit mode through onTouch, then hides the strip it does not
 * use. Every sticker, whether from the palette or from the text screen, is a StickerView added to
 * glviewFrameLayout. It is tracked in mViews, and mCurrentView points at the one in edit mode.
 * Saving reads the layout's current size, so it only works once the screen has been laid out.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Activity.cartooneffectShareActivity;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Adapter.StickerAdapter;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Model.Framemodel;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.R;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Splash.TokanData.Globledata;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker.HorizontalListView;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker.OnTouch;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker.StickerView;
import mivinix.spiraleditor.spiralphotoeditor.spiralpictures.TextAdd.Act_TextEffect;

public class Background_activity extends AppCompatActivity {
    public ImageView border1, save;
    public ImageView mImageView;
    public SeekBar size;
    private StickerAdapter stickerAdaptr;
    public FrameAdapter frameAdapter;
    public LinearLayout frame, sticker, text;
    LinearLayout Flip;
    public HorizontalListView frame_list, stickerlist;
    public ArrayList<Framemodel> framemodel;
    public ArrayList<Integer> stickerlist1;

    /**
     * True while the base image is unflipped, so the next Flip click mirrors it. False after a
     * mirror, so the next click restores it.
     */
    public boolean flagForFlip = true;
    /**
     * Container that stickers are added to and that getbitmap draws, so the saved picture is
     * whatever this layout shows at save time.
     */
    public FrameLayout glviewFrameLayout;

    /**
     * Sticker currently in edit mode. It stays null until the first sticker is added, which is why
     * removeBorder and setCurrentEdit check for null.
     */
    public StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop moves a touched one to the end, and a delete
     * removes it.
     */
    public ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Drawable id of the sticker picked most recently from the palette.
     */
    public Integer stickerId;
    RelativeLayout banner_container;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mImageView = (ImageView) findViewById(R.id.mainImageView);
        // Globledata.finalBitmap must already have been set before this screen opens, because it
        // is the picture every overlay sits on.
        mImageView.setImageBitmap(Globledata.finalBitmap);

        frame = findViewById(R.id.frame);
        sticker = findViewById(R.id.sticker);
        text = findViewById(R.id.text);
        glviewFrameLayout = findViewById(R.id.glviewFrameLayout);
        frame_list = findViewById(R.id.framelist);
        border1 = (ImageView) findViewById(R.id.border1);

        stickerlist = findViewById(R.id.stickerlist);
        save = (ImageView) findViewById(R.id.save);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the selected sticker out of edit mode before the border strip is shown or
                // hidden.
                onTouch.removeBorder();
                // Only one strip is visible at a time, so the sticker strip is hidden before the
                // border strip is toggled.
                stickerlist.setVisibility(View.GONE);
                if (frame_list.getVisibility() == View.VISIBLE)
                    frame_list.setVisibility(View.GONE);
                else
                    frame_list.setVisibility(View.VISIBLE);

                // Runs on every click, when the strip is hidden as well as when it is shown, so
                // the border list and its adapter are rebuilt each time.
                setframebackground();
            }
        });

        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouch.removeBorder();
                frame_list.setVisibility(View.GONE);
                if (stickerlist.getVisibility() == View.VISIBLE)
                    stickerlist.setVisibility(View.GONE);
                else
                    stickerlist.setVisibility(View.VISIBLE);

                // As with borders, the sticker list and adapter are rebuilt on every click,
                // whatever the strip's new visibility.
                addStickerView();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onTouch.removeBorder();
                frame_list.setVisibility(View.GONE);
                stickerlist.setVisibility(View.GONE);
                // The result comes back to onActivityResult, where request code 200 is matched.
                startActivityForResult(new Intent(Background_activity.this, Act_TextEffect.class), 200);
            }
        });

        Flip = (LinearLayout) findViewById(R.id.Flip);

        Flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouch.removeBorder();
                frame_list.setVisibility(View.GONE);
                stickerlist.setVisibility(View.GONE);
                // Rotation 180 about Y mirrors the base image horizontally, and 360 draws the same
                // as 0, which undoes it. Only mImageView turns; the border and stickers stay as
                // placed.
                if (flagForFlip) {

                    mImageView.setRotationY(180);
                    flagForFlip = false;
                } else {
                    mImageView.setRotationY(360);
                    flagForFlip = true;
                }
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is dropped before the snapshot, so the selected sticker is drawn in
                // its normal state in the saved image.
                onTouch.removeBorder();
                frame_list.setVisibility(View.GONE);
                stickerlist.setVisibility(View.GONE);
                create_Save_Image();

            }
        });
    }




    /**
     * Shared by every button handler. removeBorder does nothing until a sticker exists, and after
     * that it only clears edit mode on mCurrentView.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }

        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches request code 200 from the text button, and a cancelled text screen adds
        // nothing.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            addStickerView1();
        }

    }

    /**
     * Builds a sticker from the static Act_TextEffect.finalBitmapText rather than from the result
     * Intent. If setBitmap throws, the error is logged and the view is still added.
     */
    public void addStickerView1() {

        final StickerView stickerView = new StickerView(this);
        try {
            stickerView.setBitmap(Act_TextEffect.finalBitmapText);

        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {

            // Removing the view from both mViews and glviewFrameLayout keeps the list and the
            // layout in step.
            public void onDeleteClick() {
                mViews.remove(stickerView);
                glviewFrameLayout.removeView(stickerView);
            }

            // Moves edit mode from the previous sticker to the one the user touched.
            public void onEdit(StickerView touched) {
                mCurrentView.setInEdit(false);
                mCurrentView = touched;
                mCurrentView.setInEdit(true);
            }

            // Moves the touched sticker to the end of mViews. For example, with [A, B, C],
            // touching A gives [B, C, A], while touching C leaves the list as it is. Here only the
            // list order changes.
            public void onTop(StickerView touched) {
                int position = mViews.indexOf(touched);
                if (position != mViews.size() - 1) {
                    mViews.add(mViews.remove(position));
                }
            }
        });
        // Each sticker view fills the layout and starts centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Added last, so it draws above the views already in the layout.
        glviewFrameLayout.addView(stickerView, params);

        mViews.add(stickerView);
        // The new sticker takes edit mode from whichever sticker had it.
        setCurrentEdit(stickerView);
    }

    /**
     * Fills framemodel with 16 pairs of thumbnail and full border drawables. The first pair is the
     * none/transparent choice, which clears the border. A new list and adapter are made on every
     * call.
     */
    public void setframebackground() {
        framemodel = new ArrayList<Framemodel>();

        framemodel.add(new Framemodel(R.drawable.none, R.drawable.trans));
        framemodel.add(new Framemodel(R.drawable.border_thmb1, R.drawable.border1));
        framemodel.add(new Framemodel(R.drawable.border_thmb2, R.drawable.border2));
        framemodel.add(new Framemodel(R.drawable.border_thmb3, R.drawable.border3));
        framemodel.add(new Framemodel(R.drawable.border_thmb4, R.drawable.border4));
        framemodel.add(new Framemodel(R.drawable.border_thmb5, R.drawable.border5));
        framemodel.add(new Framemodel(R.drawable.border_thmb6, R.drawable.border6));
        framemodel.add(new Framemodel(R.drawable.border_thmb7, R.drawable.border7));
        framemodel.add(new Framemodel(R.drawable.border_thmb8, R.drawable.border8));
        framemodel.add(new Framemodel(R.drawable.border_thmb9, R.drawable.border9));
        framemodel.add(new Framemodel(R.drawable.border_thmb10, R.drawable.border10));
        framemodel.add(new Framemodel(R.drawable.border_thmb11, R.drawable.border11));
        framemodel.add(new Framemodel(R.drawable.border_thmb12, R.drawable.border12));
        framemodel.add(new Framemodel(R.drawable.border_thmb13, R.drawable.border13));
        framemodel.add(new Framemodel(R.drawable.border_thmb14, R.drawable.border14));
        framemodel.add(new Framemodel(R.drawable.border_thmb15, R.drawable.border15));


        frameAdapter = new FrameAdapter(this, framemodel);
        frame_list.setAdapter(frameAdapter);
        frame_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // getChildCount covers only the rows currently shown, so only those get their
                // background reset to the tran colour.
                for (int c = 0; c < adapterView.getChildCount(); c++) {
                    adapterView.getChildAt(c).setBackgroundColor(getResources().getColor(R.color.tran));
                }
                // i indexes framemodel in the same order the adapter shows it. The chosen pair's
                // getFrame drawable replaces whatever border1 showed before.
                border1.setImageResource(framemodel.get(i).getFrame());

            }
        });
    }

    /**
     * Sets up the sticker palette. Each click creates a fresh StickerView with the same delete,
     * edit and bring-to-top handling as addStickerView1. Any number of stickers can be stacked,
     * including the same drawable more than once.
     */
    public void addStickerView() {

        setArraylistForSticker();
        stickerAdaptr = new StickerAdapter(this, stickerlist1);
        stickerlist.setAdapter(stickerAdaptr);
        stickerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                for (int c = 0; c < adapterView.getChildCount(); c++) {
                    adapterView.getChildAt(c).setBackgroundColor(getResources().getColor(R.color.tran));
                }
                final StickerView stickerView = new StickerView(Background_activity.this);

                // Position i maps straight into stickerlist1, which is the list the adapter was
                // built from.
                stickerId = stickerlist1.get(i);
                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {

                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        glviewFrameLayout.removeView(stickerView);
                    }

                    public void onEdit(StickerView touched) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = touched;
                        mCurrentView.setInEdit(true);
                    }

                    public void onTop(StickerView touched) {
                        int position = mViews.indexOf(touched);
                        if (position != mViews.size() - 1) {
                            mViews.add(mViews.remove(position));
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                glviewFrameLayout.addView(stickerView, params);

                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            }
        });
    }

    /**
     * Rebuilds a fixed, ordered list of 95 drawable ids. Palette positions depend on this order.
     */
    private void setArraylistForSticker() {
        stickerlist1 = new ArrayList<Integer>();

        stickerlist1.add(R.drawable.a23);
        stickerlist1.add(R.drawable.a24);
        stickerlist1.add(R.drawable.a25);
        stickerlist1.add(R.drawable.a31);
        stickerlist1.add(R.drawable.a32);
        stickerlist1.add(R.drawable.a33);
        stickerlist1.add(R.drawable.a44);
        stickerlist1.add(R.drawable.a45);
        stickerlist1.add(R.drawable.a46);
        stickerlist1.add(R.drawable.a47);
        stickerlist1.add(R.drawable.a48);
        stickerlist1.add(R.drawable.a49);
        stickerlist1.add(R.drawable.a50);
        stickerlist1.add(R.drawable.a51);
        stickerlist1.add(R.drawable.a52);
        stickerlist1.add(R.drawable.a53);
        stickerlist1.add(R.drawable.a54);
        stickerlist1.add(R.drawable.a55);
        stickerlist1.add(R.drawable.a56);
        stickerlist1.add(R.drawable.a57);
        stickerlist1.add(R.drawable.a58);
        stickerlist1.add(R.drawable.a59);
        stickerlist1.add(R.drawable.a60);
        stickerlist1.add(R.drawable.a61);
        stickerlist1.add(R.drawable.a62);
        stickerlist1.add(R.drawable.a63);
        stickerlist1.add(R.drawable.a64);
        stickerlist1.add(R.drawable.a65);
        stickerlist1.add(R.drawable.a66);
        stickerlist1.add(R.drawable.a67);
        stickerlist1.add(R.drawable.a68);

        stickerlist1.add(R.drawable.c1);
        stickerlist1.add(R.drawable.c2);
        stickerlist1.add(R.drawable.c3);
        stickerlist1.add(R.drawable.c4);
        stickerlist1.add(R.drawable.c5);
        stickerlist1.add(R.drawable.c6);
        stickerlist1.add(R.drawable.c7);
        stickerlist1.add(R.drawable.c8);
        stickerlist1.add(R.drawable.c9);
        stickerlist1.add(R.drawable.c10);
        stickerlist1.add(R.drawable.c11);
        stickerlist1.add(R.drawable.c12);
        stickerlist1.add(R.drawable.c13);
        stickerlist1.add(R.drawable.c14);
        stickerlist1.add(R.drawable.c16);
        stickerlist1.add(R.drawable.c17);
        stickerlist1.add(R.drawable.c18);
        stickerlist1.add(R.drawable.c19);
        stickerlist1.add(R.drawable.c20);

        stickerlist1.add(R.drawable.c23);
        stickerlist1.add(R.drawable.c25);
        stickerlist1.add(R.drawable.c26);
        stickerlist1.add(R.drawable.c27);
        stickerlist1.add(R.drawable.c28);
        stickerlist1.add(R.drawable.c29);
        stickerlist1.add(R.drawable.c34);
        stickerlist1.add(R.drawable.c35);
        stickerlist1.add(R.drawable.c41);
        stickerlist1.add(R.drawable.c48);
        stickerlist1.add(R.drawable.c49);
        stickerlist1.add(R.drawable.c50);

        stickerlist1.add(R.drawable.d1);

        stickerlist1.add(R.drawable.s1);
        stickerlist1.add(R.drawable.s2);
        stickerlist1.add(R.drawable.s3);
        stickerlist1.add(R.drawable.s4);
        stickerlist1.add(R.drawable.s5);
        stickerlist1.add(R.drawable.s6);
        stickerlist1.add(R.drawable.s7);
        stickerlist1.add(R.drawable.s8);
        stickerlist1.add(R.drawable.s9);
        stickerlist1.add(R.drawable.s10);
        stickerlist1.add(R.drawable.s11);
        stickerlist1.add(R.drawable.s12);
        stickerlist1.add(R.drawable.s13);
        stickerlist1.add(R.drawable.s14);
        stickerlist1.add(R.drawable.s15);
        stickerlist1.add(R.drawable.s16);
        stickerlist1.add(R.drawable.s17);
        stickerlist1.add(R.drawable.s18);
        stickerlist1.add(R.drawable.s19);
        stickerlist1.add(R.drawable.s20);
        stickerlist1.add(R.drawable.s21);
        stickerlist1.add(R.drawable.s22);
        stickerlist1.add(R.drawable.s23);
        stickerlist1.add(R.drawable.s24);
        stickerlist1.add(R.drawable.s25);
        stickerlist1.add(R.drawable.s26);
        stickerlist1.add(R.drawable.s27);
        stickerlist1.add(R.drawable.s28);
        stickerlist1.add(R.drawable.s29);
        stickerlist1.add(R.drawable.s30);
        stickerlist1.add(R.drawable.s31);
        stickerlist1.add(R.drawable.s32);
    }

    /**
     * Leaves at most the given sticker in edit mode: the previous one is switched off first, then
     * this one is switched on and stored.
     */
    public void setCurrentEdit(StickerView stickerView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Runs only from the save button, after edit mode is cleared, so no sticker is drawn in edit
     * state.
     */
    public void create_Save_Image() {
        // The snapshot is kept in Globledata.bmpFinalSave1 for cartooneffectShareActivity and is
        // also written to disk; that screen opens only when the write succeeds.
        Globledata.bmpFinalSave1 = getbitmap(glviewFrameLayout);
        if (saveImage(Globledata.bmpFinalSave1))
            startActivity(new Intent(Background_activity.this, cartooneffectShareActivity.class));

    }


    /**
     * Writes a JPEG at quality 100 into Globledata.Edit_Folder_name under external storage and
     * creates that folder if needed. Returns false when the file could not be written.
     */
    private boolean saveImage(Bitmap imgBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // The folder sits directly under the external storage root. mkdirs' result is not checked,
        // and a missing folder shows up as an exception when the stream opens.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + Globledata.Edit_Folder_name);
        dir.mkdirs();
        // Create image name
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        fileName += ".jpeg";

        File outFile = new File(dir, fileName);
        outFile.renameTo(outFile);
        // Get the absolute path of the image
        String uri = "file://" + sdCard.getAbsolutePath() + "/" + Globledata.Edit_Folder_name + "/" + fileName;
        Globledata.shareuri = sdCard.getAbsolutePath() + "/" + Globledata.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", uri);

        try {
            FileOutputStream outStream = new FileOutputStream(outFile);
            // At quality 100, JPEG keeps as much detail as it can. Transparent areas are not kept,
            // because JPEG has no alpha channel.
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Asks the media scanner to index the new file so it shows up in gallery apps. It is
            // sent only after the stream has been closed without error.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open, write or close the file ends here, so create_Save_Image does
            // not open the share screen.
            return false;
        }
        return true;
    }

    /**
     * Draws the view at its current on-screen size into an ARGB_8888 bitmap, then trims the
     * transparent margins. Bitmap.createBitmap throws if the width or height is still 0, for
     * example before the first layout pass.
     */
    private Bitmap getbitmap(View glviewFrameLayout) {
        Bitmap bitmap = Bitmap.createBitmap(glviewFrameLayout.getWidth(), glviewFrameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas currentCanvas = new Canvas(bitmap);
        glviewFrameLayout.draw(currentCanvas);
        Bitmap resultBitmap = CropBitmapTransparency(bitmap);
        return resultBitmap;
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha by reading every pixel once, then copies
     * that region. For example, in a 100x80 bitmap whose visible pixels span x 10 to 89 and y 5 to
     * 74, the result is 80 wide and 70 high, starting at (10, 5).
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimums start at the size and the maximums at -1, so any visible pixel moves all
        // four values into range.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The alpha channel is the top byte of the ARGB int. Shifting right by 24 and
                // masking with 255 gives a value from 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // If no visible pixel was found, maxX stays at -1 and minX stays at the width. The maximum
        // below the minimum is the test for an empty bitmap.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onBackPressed() {
        // Back leaves without saving: cartooneffectMainActivity, which started this screen, is
        // still below it. Only the save button writes a file.
        super.onBackPressed();
    }
}
