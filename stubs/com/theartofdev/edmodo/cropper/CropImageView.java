// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper), which is
// not available to this build. A small ImageView of its own: it shows the image, keeps a centred
// crop frame of the chosen aspect ratio (no fixed ratio = the whole image), outlines that frame,
// and getCroppedImage() returns the framed part. The frame cannot be moved or resized by touch.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private static final String TAG = "CropImageView";
    /** Images whose longer side is above this are decoded subsampled. */
    private static final int MAX_SIDE = 2048;

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the image through the ContentResolver and shows it. The decode runs at once on the
     * calling thread; if the image cannot be read, the view keeps what it showed before.
     */
    public void setImageUriAsync(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                Log.e(TAG, "Cannot decode " + uri);
                return;
            }
            setImageBitmap(decoded);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read " + uri, e);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        invalidate();
    }

    /** Sets the frame's ratio (width : height) and fixes it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        invalidate();
    }

    /** Back to no fixed ratio: the frame is the whole image. */
    public void clearAspectRatio() {
        fixedAspectRatio = false;
        invalidate();
    }

    /** The framed part of the image as a new bitmap, or null when no image is shown. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = cropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The largest centred rectangle of the ratio inside the bitmap, in bitmap pixels. */
    private Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = h;
        if (fixedAspectRatio) {
            if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                cw = (int) Math.round((double) h * aspectRatioX / aspectRatioY);
            } else {
                ch = (int) Math.round((double) w * aspectRatioY / aspectRatioX);
            }
            cw = Math.max(1, Math.min(w, cw));
            ch = Math.max(1, Math.min(h, ch));
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = new RectF(cropRect());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
