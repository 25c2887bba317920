/*
 * Editing screen that places the cut-out left in CustomView.finalbitmap into a PhotoEditor built
 * on a PhotoEditorView. There the user can add emoji, text and a background chosen from a
 * horizontal strip of bundled drawables. onCreate fills the thumbnail list before handing it to
 * AadapterBgImages, then builds the editor and adds the cut-out. If there is no cut-out, the
 * screen closes before any button is wired. Saving is asynchronous: PhotoEditor flattens the view
 * into one bitmap, that bitmap replaces the source image, and saveImage writes it as a PNG and has
 * the media scanner index it.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.CustomView;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.R;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.adapters.AadapterBgImages;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.fragments.AddTextFragment;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.fragments.EmojiFragment;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces.AddTextFragmentListener;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces.EmojiFragmentListener;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.models.ModelbgImages;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Registered with each EmojiFragment it opens, so the picked emoji comes back through
 * onEmojiSelected.
 */
public class EditingActivity extends AppCompatActivity implements EmojiFragmentListener {
    LinearLayout emoji_btn ,txt_btn ,bg_btn;
    RecyclerView recyclerView;

    /**
     * Public and static, so it can be reached from any class; it is reassigned on every onCreate.
     */
    public static PhotoEditorView photoEditorView;

    /**
     * All edits go through this editor (the cut-out, emoji and text), and saving takes its result
     * from it.
     */
    PhotoEditor photoEditor;
    AadapterBgImages aadapterBgImages;

    /**
     * The cut-out taken from CustomView.finalbitmap in onCreate.
     */
    Bitmap bitmap;
    Bitmap image;
    ImageButton savebtn;


    /**
     * Holds the tranp_bg drawable, decoded again on every onCreate.
     */
    public static Bitmap icon;


    /**
     * Thumbnail models for the background strip, filled once by Addimages before the adapter
     * receives the list.
     */
    ArrayList<ModelbgImages> modelList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing1231331);


        savebtn =findViewById(R.id.save_btn);

        emoji_btn=findViewById(R.id.emoji_btn);
        txt_btn=findViewById(R.id.text_btn);
        bg_btn=findViewById(R.id.bg_btn);

        icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.tranp_bg);


        // The list is filled before the adapter is created, so the strip has all its entries from
        // the first layout.
        modelList = new ArrayList<>();
        Addimages();



        recyclerView=(RecyclerView) findViewById(R.id.recycler_bg);
        // Tells RecyclerView that its own size does not change with the adapter contents, which
        // lets it skip relayouts of itself on item changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the backgrounds scroll as a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        aadapterBgImages = new AadapterBgImages(this, modelList);
        aadapterBgImages.notifyDataSetChanged();
        recyclerView.setAdapter(aadapterBgImages);


        photoEditorView =(PhotoEditorView)findViewById(R.id.image_preview);

        // Built on top of the view just found, so it must come after findViewById.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build();

        // CustomView.finalbitmap must already hold the cut-out when this activity starts. It is
        // read only once, here; when it is empty (the process was recreated) the screen closes.
        bitmap= CustomView.finalbitmap;
        if (bitmap == null) {
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The cut-out is added as an editor item, just like the emoji and text added later.
        photoEditor.addImage(bitmap);

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // saveAsBitmap flattens the view with its added items into one bitmap and hands it
               // to the callback, so nothing after this call waits for the save.
               photoEditor.saveAsBitmap(new OnSaveBitmap() {
                   @Override
                   public void onBitmapReady(Bitmap saveBitmap) {
                       // The flattened bitmap replaces the source image on screen before it is
                       // written to a file.
                       photoEditorView.getSource().setImageBitmap(saveBitmap);
                       // saveImage already shows its own success or error toast, so a successful
                       // save shows two toasts.
                       if (saveImage(saveBitmap)) {
                           Toast.makeText(EditingActivity.this, "Image Save In Gallary", Toast.LENGTH_LONG).show();
                       }
                   }

                   // On failure nothing is written and the exception's message is shown.
                   public void onFailure(Exception e) {
                       Toast.makeText(EditingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                   }
               });
            }
        });



        emoji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip is hidden while the emoji sheet is in use and comes back only through
                // the background button.
                recyclerView.setVisibility(View.INVISIBLE);

                // A new fragment is created on each tap. The listener is set before show, so the
                // first pick already reaches onEmojiSelected.
                EmojiFragment emojiFragment=new EmojiFragment();
                emojiFragment.setEmojiListener(EditingActivity.this);
                emojiFragment.show(getSupportFragmentManager(),emojiFragment.getTag());
            }
        });

        txt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.INVISIBLE);

                // The listener is attached to the fragment that show returns; onDone adds the text
                // in the chosen color through the editor.
                AddTextFragment addTextFragment= AddTextFragment.show(EditingActivity.this);
                addTextFragment.setAddTextListener(new AddTextFragmentListener() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        photoEditor.addText(inputText,colorCode);
                    }
                });
            }
        });


        bg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button makes the background strip visible again.
                recyclerView.setVisibility(View.VISIBLE);

            }
        });



    }
    /**
     * Writes a PNG into a fixed folder under the external storage root and has it scanned into the
     * gallery. Returns false, after showing the error, when the write throws.
     */
    public boolean saveImage(Bitmap finalBitmap) {
        // Root of the shared external storage; the fixed folder below is created under it.
        String root = Environment.getExternalStorageDirectory().toString();

        String sfolder="/Colouring Runaway Aurora Effect/";

        File myDir = new File(root  +sfolder);
        // The result is not checked. If the folder is missing, opening the stream throws and the
        // catch returns false.
        myDir.mkdirs();
        // If Image-9999.png is taken, the loop below moves on to Image-10000.png, so names can
        // grow past four digits.
        Random generator = new Random();
        // The name number is drawn from 0 to 9999, for example "Image-4821.png". A name that is
        // taken is counted up until it is free, so no earlier image is overwritten.
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".png";
        File file = new File(myDir, fname);

        while (file.exists()) file = new File(myDir, "Image-" + (++n) + ".png");
        try {
            // The stream is flushed and closed before the scan, so the scanner sees the complete
            // PNG.
            FileOutputStream out = new FileOutputStream(file);
            // PNG keeps the cut-out's transparent pixels; being lossless, it ignores the quality
            // value of 100.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            refreshGallery(file);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(this, "save image", Toast.LENGTH_SHORT).show();
        return true;

    }
    /**
     * Asks the media scanner to index the new file, so it shows up in gallery apps without a full
     * rescan.
     */
    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Called by EmojiFragment through the listener set on the emoji button; each pick is added as
     * a new editor item.
     */
    @Override
    public void onEmojiSelected(String emoji) {
        photoEditor.addEmoji(emoji);

    }

    /**
     * Decodes all 59 backgrounds to full bitmaps at once, in list order: bg_transparent first,
     * then aurora1 and aurora3 through aurora47, then b1 through b12. Adding or removing a
     * drawable here shifts every later position in the strip.
     */
    private void Addimages() {

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_transparent)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora1)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora3)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora4)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora5)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora6)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora7)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora8)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora9)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora10)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora11)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora12)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora13)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora14)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora15)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora16)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora17)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora18)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora19)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora20)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora21)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora22)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora23)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora24)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora25)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora26)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora27)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora28)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora29)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora30)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora31)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora32)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora33)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora34)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora35)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora36)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora37)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora38)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora39)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora40)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora41)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora42)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora43)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora44)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora45)));

        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora46)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.aurora47)));


        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b1)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b2)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b3)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b4)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b5)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b6)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b7)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b8)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b9)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b10)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b11)));
        modelList.add(new ModelbgImages(BitmapFactory.decodeResource(getResources(),
                R.drawable.b12)));


    }


}
