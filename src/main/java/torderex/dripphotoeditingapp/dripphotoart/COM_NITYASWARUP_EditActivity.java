/*
 * Last editing screen. It shows Utl.realBit in a square as wide as the screen, can lay a frame
 * over it, adds movable stickers and text, and saves the square as a JPEG. Frame thumbnails come
 * from assets/thumbs/ and fonts from assets/fontstyle/. Font and texture taps only store a choice
 * in font and texture; addText applies that choice when text is added. Stickers arrive from
 * Stickergroup through Utl.sanghutere in onActivityResult. Every sticker and text view goes
 * through addMovable into layimage, so save draws them into the picture.
 */
package torderex.dripphotoeditingapp.dripphotoart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import torderex.dripphotoeditingapp.dripphotoart.zoomable.COM_NITYASWARUP_MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class COM_NITYASWARUP_EditActivity extends Activity {

    RelativeLayout layimage, laytext;
    ImageView main_img, frame_img;
    RecyclerView rv_frame;
    EditText edt_text;
    GridView gv_font, gv_texture;
    String[] thumbs_str, font_str;
    /**
     * Six texture drawables; texture indexes this array.
     */
    int[] textures = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6};
    /**
     * Stays null until a font is tapped. TextView.setTypeface(null) falls back to the default
     * typeface, so text added before any font choice still shows.
     */
    Typeface font;
    /**
     * -1 means no texture chosen; addText applies one only when the value is 0 or more.
     */
    int texture = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_nityaswarup_activity_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layimage = findViewById(R.id.edit_layimage);
        laytext = findViewById(R.id.edit_laytext);
        main_img = findViewById(R.id.edit_main_img);
        frame_img = findViewById(R.id.edit_frame_img);
        rv_frame = findViewById(R.id.edit_rv_frame);
        edt_text = findViewById(R.id.edit_text);
        gv_font = findViewById(R.id.edit_gv_font);
        gv_texture = findViewById(R.id.edit_gv_texture);

        // A w x w square centred in the parent. A 1080 px wide screen gives a 1080x1080 image
        // area.
        int w = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layimage.setLayoutParams(params);
        main_img.setImageBitmap(COM_NITYASWARUP_Utl.realBit);

        // Both asset lists are read once here. setfram and the font click index the same arrays,
        // so position i in each adapter refers to the same file name.
        try {
            thumbs_str = getAssets().list("thumbs");
            font_str = getAssets().list("fontstyle");
        } catch (IOException e) {
            e.printStackTrace();
        }
        rv_frame.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_frame.setAdapter(new COM_NITYASWARUP_StickerAdapter(this, thumbs_str));

        gv_font.setAdapter(new COM_NITYASWARUP_StyleAdapter(this, font_str));
        gv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Builds a new Typeface from the tapped file each time and previews it in the
                // input.
                font = Typeface.createFromAsset(getAssets(), "fontstyle/" + font_str[position]);
                edt_text.setTypeface(font);
            }
        });
        gv_texture.setAdapter(new COM_NITYASWARUP_TextureAdapter(this, textures));
        gv_texture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only stores the index. Text already placed keeps its look; the next addText uses
                // the new texture.
                texture = position;
            }
        });

        findViewById(R.id.edit_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.edit_sticker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks before taking the sticker.
                startActivityForResult(new Intent(COM_NITYASWARUP_EditActivity.this, COM_NITYASWARUP_Stickergroup.class), 1);
            }
        });
        findViewById(R.id.edit_addtext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the text panel; addText hides it again.
                laytext.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.edit_text_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addText(edt_text.getText().toString());
            }
        });
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Lays frames/<name> over the photo, name being the tapped thumbnail's (thumbs/ and frames/
     * hold the same names).
     */
    public void setfram(int i) {
        try {
            InputStream is = getAssets().open("frames/" + thumbs_str[i]);
            // frame_img holds one bitmap, so a new frame replaces the one before.
            frame_img.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stickergroup hands the tapped sticker over in Utl.sanghutere; back leaves it null.
        if (requestCode == 1 && resultCode == RESULT_OK && COM_NITYASWARUP_Utl.sanghutere != null) {
            ImageView sticker = new ImageView(this);
            sticker.setImageBitmap(COM_NITYASWARUP_Utl.sanghutere);
            // Cleared after use so that a later result cannot add the same bitmap a second time.
            COM_NITYASWARUP_Utl.sanghutere = null;
            // 300 units of a 1080 px design width. A 1080 px screen gives a 300 px square, a 720
            // px screen 200 px.
            int size = getResources().getDisplayMetrics().widthPixels * 300 / 1080;
            addMovable(sticker, new RelativeLayout.LayoutParams(size, size));
        }
    }

    void addText(String text) {
        // The panel is hidden and the input cleared before the blank check, so Done with blank
        // text only closes the panel.
        laytext.setVisibility(View.GONE);
        edt_text.setText("");
        // trim makes text of only spaces count as blank.
        if (text.trim().isEmpty()) {
            return;
        }
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(40);
        tv.setTypeface(font);
        // Black is the base colour. When a texture is set, the paint's shader supplies the glyph
        // colours in its place.
        tv.setTextColor(Color.BLACK);
        if (texture >= 0) {
            Bitmap bit = BitmapFactory.decodeResource(getResources(), textures[texture]);
            // REPEAT on both axes tiles the texture bitmap across the glyphs, whatever the text's
            // size.
            tv.getPaint().setShader(new BitmapShader(bit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        addMovable(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    void addMovable(View v, RelativeLayout.LayoutParams params) {
        // Every new view starts at the centre of the square. The touch listener then moves and
        // scales it through translation and scale, so its layout position stays centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setOnTouchListener(new COM_NITYASWARUP_MultiTouchListener());
        layimage.addView(v, params);
    }

    /**
     * Writes the composed picture into <external storage>/<app_name>/, the folder that
     * COM_NITYASWARUP_CreationActivity lists, and opens it in the preview.
     */
    void save() {
        // Uses layimage's size at the time of the click. Drawing the layout captures the photo,
        // the frame and every added view with its current translation and scale.
        Bitmap bitmap = Bitmap.createBitmap(layimage.getWidth(), layimage.getHeight(), Bitmap.Config.ARGB_8888);
        layimage.draw(new Canvas(bitmap));
        // A folder named after app_name at the root of external storage. mkdirs is harmless if the
        // folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        dir.mkdirs();
        // The millisecond timestamp in the name keeps each save a separate file.
        File file = new File(dir, "Drip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns before the scan and preview, so a failed write opens nothing.
            return;
        }
        // Asks the media scanner to index the new file so gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        COM_NITYASWARUP_Utl.Prev_path = file.getPath();
        // With X set to 0, back in the preview leads to the start screen instead of only closing.
        COM_NITYASWARUP_Utl.X = 0;
        startActivity(new Intent(this, COM_NITYASWARUP_Preview.class));
    }
}
