/*
 * Runs the background-eraser screen. It takes the bitmap left by CropActivity, scales it to fit
 * the space between fixed top and bottom bars without changing its aspect ratio, and shows it in a
 * CustomView added to the main layout. Every toolbar button goes through one onClick, which passes
 * mode changes, brush sizes, mirroring, undo and redo to the CustomView and keeps each button's
 * selected and enabled look in step with the view. onCreate has to build mCustomView before
 * initButton runs, because initButton already asks the view about redo.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities.CropActivity;
import talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities.EditingActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Height in pixels kept clear above the drawing area; it is taken away from the screen height
     * in onCreate.
     */
    int actionBarHeight;
    int bmHeight;
    double bmRatio;
    int bmWidth;
    int bottombarHeight;
    private int color = -15241473;
    int currentColor = 0;
    ImageView brushSize1Button;
    ImageView brushSize2Button;
    ImageView brushSize3Button;
    ImageView brushSize4Button;
    RelativeLayout eraserLayout;
    ImageView eraserMainButton;
    private String imagePath;
    private Intent intent;
    private Bitmap mBitmap;
    private ContentResolver mContentResolver;

    CustomView mCustomView;
    double mDensity;
    RelativeLayout mLayout;
    ImageView magicRemoveButton;
    ImageView magicRestoreButton;
    SeekBar magicSeekbar;
    ImageView mirrorButton;
    ImageView nextButton;
    ImageView positionButton;
    ImageView redoButton;
    ImageView unEraserSubButton;
    ImageView undoButton;
    /**
     * Size in pixels of the area the CustomView fills: the full screen width, and the screen
     * height minus both bars.
     */
    int viewHeight;
    double viewRatio;
    int viewWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1313213);
        // The bitmap is read once from CropActivity's static field. It is empty when the process
        // was recreated meanwhile; the screen then says so and closes.
        this.mBitmap = CropActivity.bitmap;
        if (this.mBitmap == null) {
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.mLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.mDensity = getResources().getDisplayMetrics().density;
        // Converts fixed 110 dp and 60 dp bar heights to pixels. At density 2.0 they become 220
        // and 120.
        this.actionBarHeight = (int) (110.0d * this.mDensity);
        this.bottombarHeight = (int) (this.mDensity * 60.0d);
        this.viewWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080x2340 screen at density 2.0 gives viewHeight 2340 - 220 - 120 = 2000, and
        // viewRatio 2000 / 1080 ≈ 1.85.
        this.viewHeight = (getResources().getDisplayMetrics().heightPixels - this.actionBarHeight) - this.bottombarHeight;
        this.viewRatio = (double) this.viewHeight / this.viewWidth;
        double bitmapHeight = 0.0d;
        try {
            bitmapHeight = this.mBitmap.getHeight();
        } catch (Exception ignored) {
        }
        double bitmapWidth = 0.0d;
        try {
            bitmapWidth = this.mBitmap.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Height-to-width ratio of the source image. It decides below which side of the bitmap is
        // fitted to the view.
        this.bmRatio = bitmapHeight / bitmapWidth;
        // A ratio below the view's means the image is wider in shape, so it is fitted to the full
        // width. Example: 1000x1500 (ratio 1.5 < 1.85) becomes 1080 wide and 1080 * 1.5 = 1620
        // high.
        if (this.bmRatio < this.viewRatio) {
            this.bmWidth = this.viewWidth;
            double height = this.mBitmap.getHeight();
            double width = this.mBitmap.getWidth();
            this.bmHeight = (int) (this.bmWidth * (height / width));
        } else {
            // A taller image is fitted to the full height instead. Example: 500x1500 (ratio 3)
            // becomes 2000 high and (int)(2000 / 3) = 666 wide.
            this.bmHeight = this.viewHeight;
            double width = 0.0d;
            try {
                width = this.mBitmap.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double height = 0.0d;
            try {
                height = this.mBitmap.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.bmWidth = (int) (this.bmHeight * (width / height));
        }
        try {
            // filter=false scales without bilinear filtering. The result replaces mBitmap, so
            // every later use sees the fitted size.
            this.mBitmap = Bitmap.createScaledBitmap(this.mBitmap, this.bmWidth, this.bmHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The view gets both the bitmap size and the area size, so it can place the smaller
            // image inside the larger area.
            this.mCustomView = new CustomView(this, this.mBitmap, this.bmWidth, this.bmHeight, this.viewWidth, this.viewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The layout params use the whole drawing area, not the bitmap size, so the view
            // covers all of the space under the top bar.
            this.mCustomView.setLayoutParams(new ViewGroup.LayoutParams(this.viewWidth, this.viewHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.mLayout.addView(this.mCustomView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs last because it reads redo state from mCustomView. If it throws, the exception
            // is caught here and any wiring after the failing line is skipped.
            initButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each toolbar button and makes this activity its click listener. The undo button's
     * look is left as it is until the first click.
     */
    public void initButton() {
        this.eraserMainButton = (ImageView) findViewById(R.id.eraseButton);
        this.eraserMainButton.setOnClickListener(this);
        this.mirrorButton = (ImageView) findViewById(R.id.mirrorButton);
        this.mirrorButton.setOnClickListener(this);
        this.positionButton = (ImageView) findViewById(R.id.positionButton);
        this.positionButton.setOnClickListener(this);
        this.unEraserSubButton = (ImageView) findViewById(R.id.unerase_sub_button);
        this.unEraserSubButton.setOnClickListener(this);
        this.brushSize1Button = (ImageView) findViewById(R.id.brush_size_1_button);
        this.brushSize1Button.setOnClickListener(this);
        this.brushSize2Button = (ImageView) findViewById(R.id.brush_size_2_button);
        this.brushSize2Button.setOnClickListener(this);
        this.brushSize3Button = (ImageView) findViewById(R.id.brush_size_3_button);
        this.brushSize3Button.setOnClickListener(this);
        this.brushSize4Button = (ImageView) findViewById(R.id.brush_size_4_button);
        this.brushSize4Button.setOnClickListener(this);
        this.nextButton = (ImageView) findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(this);
        try {
            this.undoButton = (ImageView) findViewById(R.id.undoButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.undoButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.redoButton);
        this.redoButton.setOnClickListener(this);
        // Sets the redo button's first enabled state and opacity from the view's history.
        updateRedoButton();
        this.eraserLayout = (RelativeLayout) findViewById(R.id.eraser_layout);
        // Erase is the tool shown as active when the screen opens.
        this.eraserMainButton.setSelected(true);
    }


    /**
     * Puts the slider and the view's magic threshold back to zero together, so what the slider
     * shows matches the view.
     */
    public void resetSeekBar() {
        this.magicSeekbar.setProgress(0);
        this.mCustomView.setMagicThreshold(0);
    }

    /**
     * Clears only the three main tool buttons. Each caller then selects the one it wants.
     */
    public void resetMainButtonState() {
        this.eraserMainButton.setSelected(false);
        this.mirrorButton.setSelected(false);
        this.positionButton.setSelected(false);
    }

    public void resetSubEraserButtonState() {
        this.unEraserSubButton.setSelected(false);
    }

    public void resetSubMagicButtonState() {
        this.magicRemoveButton.setSelected(false);
        this.magicRestoreButton.setSelected(false);
    }

    /**
     * The brush buttons act as a radio group: every click clears all four, then selects the one
     * that was pressed.
     */
    public void resetBrushButtonState() {
        this.brushSize1Button.setSelected(false);
        this.brushSize2Button.setSelected(false);
        this.brushSize3Button.setSelected(false);
        this.brushSize4Button.setSelected(false);
    }

    /**
     * Shows undo at full opacity and enabled when the view reports undo is possible. Otherwise it
     * is disabled and faded to 0.3 alpha.
     */
    public void updateUndoButton() {
        if (this.mCustomView.checkUndoEnable()) {
            this.undoButton.setEnabled(true);
            try {
                this.undoButton.setAlpha(1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        this.undoButton.setEnabled(false);
        this.undoButton.setAlpha(0.3f);
    }

    /**
     * Same enabled and faded rule as updateUndoButton, applied to redo.
     */
    public void updateRedoButton() {
        if (this.mCustomView.checkRedoEnable()) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0f);
            return;
        }
        this.redoButton.setEnabled(false);
        this.redoButton.setAlpha(0.3f);
    }

    @Override
    public void onClick(View v) {
        // Refreshes both history buttons before handling the click, so they match whatever earlier
        // actions did. The undo and redo branches refresh again after they act.
        updateUndoButton();
        updateRedoButton();
        int id = v.getId();
        // The four brush buttons send offsets 40, 60, 80 and 100 to setEraseOffset.
        if (id == R.id.brush_size_1_button) {
            resetBrushButtonState();
            this.mCustomView.setEraseOffset(40);
            this.brushSize1Button.setSelected(true);
        } else if (id == R.id.brush_size_2_button) {
            resetBrushButtonState();
            this.mCustomView.setEraseOffset(60);
            this.brushSize2Button.setSelected(true);
        } else if (id == R.id.brush_size_3_button) {
            resetBrushButtonState();
            this.mCustomView.setEraseOffset(80);
            this.brushSize3Button.setSelected(true);
        } else if (id == R.id.brush_size_4_button) {
            resetBrushButtonState();
            this.mCustomView.setEraseOffset(100);
            this.brushSize4Button.setSelected(true);
        } else if (id == R.id.eraseButton) {
            // Erase mode is set again on every press, so reopening the panel never leaves the view
            // in another mode.
            this.mCustomView.switchMode(CustomView.ERASE_MODE);
            // Pressing erase again toggles the eraser panel while staying in erase mode.
            if (this.eraserLayout.getVisibility() == View.VISIBLE) {
                this.eraserLayout.setVisibility(View.GONE);
            } else {
                this.eraserLayout.setVisibility(View.VISIBLE);
            }
            resetMainButtonState();
            resetSubEraserButtonState();
            this.eraserMainButton.setSelected(true);
        } else if (id == R.id.mirrorButton) {
            // Mirroring changes no button's selection and leaves the eraser panel as it is.
            this.mCustomView.mirrorImage();
        } else if (id == R.id.nextButton) {
            // Saves before EditingActivity starts. This activity is not finished, so going back
            // returns here.
            this.mCustomView.save();
            Intent in = new Intent(getApplicationContext(), EditingActivity.class);
            startActivity(in);
        } else if (id == R.id.positionButton) {
            // Switching to moving mode hides the eraser panel and marks only the position button.
            // The unerase sub-button's selection is not touched.
            this.mCustomView.switchMode(CustomView.MOVING_MODE);
            findViewById(R.id.eraser_layout).setVisibility(View.GONE);
            resetMainButtonState();
            this.positionButton.setSelected(true);
        } else if (id == R.id.redoButton) {
            // Undo and redo both hide the eraser panel first, then act and refresh the buttons
            // from the view's new history.
            findViewById(R.id.eraser_layout).setVisibility(View.GONE);
            this.mCustomView.redo();
            updateUndoButton();
            updateRedoButton();
        } else if (id == R.id.undoButton) {
            findViewById(R.id.eraser_layout).setVisibility(View.GONE);
            this.mCustomView.undo();
            // Same rule as updateUndoButton, written out here: undo stays enabled only while the
            // view still has undo steps.
            if (this.mCustomView.checkUndoEnable()) {
                this.undoButton.setEnabled(true);
                this.undoButton.setAlpha(1.0f);
            } else {
                this.undoButton.setEnabled(false);
                this.undoButton.setAlpha(0.3f);
            }
            updateRedoButton();
        } else if (id == R.id.unerase_sub_button) {
            // Only the sub-button state is reset. The main erase button stays selected, because
            // unerase is a choice inside the eraser panel.
            this.mCustomView.switchMode(CustomView.UNERASE_MODE);
            resetSubEraserButtonState();
            this.unEraserSubButton.setSelected(true);
        }
    }

}
