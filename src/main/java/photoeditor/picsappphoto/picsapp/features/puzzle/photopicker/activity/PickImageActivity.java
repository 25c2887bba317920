/*
 * Loads every image path from MediaStore into memory once in onCreate and shows them in a grid of
 * square cells filled by Glide. Taps go through the overridable onPhotoClick, which toggles a path
 * in the ordered selection list, refuses additions past maxImages, and redraws the grid so
 * selected cells appear dimmed. Subclasses can read maxImages only after super.onCreate has run.
 */
package photoeditor.picsappphoto.picsapp.features.puzzle.photopicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photoeditor.picsappphoto.picsapp.R;

/**
 * A grid of the device's photos (MediaStore, newest first). Taps select up to KEY_LIMIT_MAX_IMAGE
 * photos; Done returns them in KEY_DATA_RESULT once at least KEY_LIMIT_MIN_IMAGE are chosen.
 */
public class PickImageActivity extends AppCompatActivity {

    /**
     * Protected so subclasses can branch on it; it defaults to 9 when the intent carries no
     * KEY_LIMIT_MAX_IMAGE.
     */
    protected int maxImages;
    /**
     * Defaults to 2 when the intent carries no KEY_LIMIT_MIN_IMAGE.
     */
    private int minImages;
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths in the order they were tapped; the result list keeps that order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity);
        maxImages = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9);
        minImages = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 2);
        // Reads the DATA column, which is the file path, on the main thread. A null cursor leaves
        // the list empty, and try-with-resources skips closing a null resource.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
        // The cell side is a third of the screen width in pixels, with integer division dropping
        // the remainder; e.g. 1080 gives 360 and 1081 also gives 360.
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so alpha is set on every bind; otherwise a reused
                // cell would keep the previous item's dimming.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(PickImageActivity.this);
                    image.setLayoutParams(new GridView.LayoutParams(cell, cell));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Selected photos draw at 40% opacity.
                image.setAlpha(selected.contains(photos.get(position)) ? 0.4f : 1f);
                Glide.with(PickImageActivity.this).load(photos.get(position)).into(image);
                return image;
            }
        };
        GridView grid = findViewById(R.id.picker_grid);
        grid.setAdapter(adapter);
        // The position is resolved to its path here, so subclasses receive the path rather than
        // the index.
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(photos.get(position)));
        findViewById(R.id.picker_done).setOnClickListener(v -> done());
    }

    protected void onPhotoClick(String path) {
        if (selected.contains(path)) {
            // remove(Object) drops the matching path rather than an index, because the argument is
            // a String.
            selected.remove(path);
        } else if (selected.size() < maxImages) {
            selected.add(path);
        } else {
            // At the limit, a new photo is refused with a message, while deselecting still works.
            Toast.makeText(this, getString(R.string.picker_max, maxImages), Toast.LENGTH_SHORT).show();
        }
        // Rebinding every visible cell refreshes the dimming.
        adapter.notifyDataSetChanged();
    }

    private void done() {
        if (selected.size() < minImages) {
            Toast.makeText(this, getString(R.string.picker_min, minImages), Toast.LENGTH_SHORT).show();
            return;
        }
        // The selection list goes into the result as is, ahead of finish.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", selected));
        finish();
    }
}
