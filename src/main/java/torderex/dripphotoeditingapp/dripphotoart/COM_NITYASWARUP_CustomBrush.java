package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public class COM_NITYASWARUP_CustomBrush extends ImageView {
    /**
     * A no-op default lets finish be called without a null check.
     */
    private DrawFinishedHadler drawFinishedHadler = new DrawFinishedHadler() {
        @Override
        public void finish(Set<PointF> points) {

        }
    };
    private Paint mBlurPaint, mLoupeBlurPaint;
    private Path mBlurPath;
    private Set<PointF> points;
    private boolean isBitmapDrawable =false;
    private float mCenterX, mCenterY, mLoupeCenterX, mLoupeCenterY;
    private int mLoupeRadius, mExtraOffsetX, mExtraOffsetY;
    boolean mAddedFisrPoint = false;
    /**
     * The paint object for drawing the border circles of the loupe
     */
    private Paint mLupeBorderPaint;

    /**
     * The path object used to create the loupe circle shape
     */
    private Path mLoupePath;
    private Path mBlurLoupePath;
    private int mBrushRadius;
    /**
     * The actual bitmap that we are going to zoom in
     */
    private Bitmap mBitmapForLoupe;

    /**
     * The canvas object that will draw on the bitmap source
     */
    private Canvas mCanvasForLoupe;

    /**
     * the factor by which we are going to zoom in (x2 ,x3 ...)
     */
    private int mFactor;

    private RectF mDrawableBounds;
    private Matrix mDrawMatrix;

    /**
     * Determines where and how far from the touch event the loupe should be drawn
     */
    private int mOffsetY, mOffsetX;

    private int mGravity;
    boolean outBound = false;
    boolean mDown = false;
    private boolean mIsTouching = false;


    public COM_NITYASWARUP_CustomBrush(Context context) {
        this(context, null);
    }

    public COM_NITYASWARUP_CustomBrush(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Initialize the paints, paths and state
        points = new HashSet<>();
        mBlurPath = new Path();
        mBrushRadius = 14;
        mOffsetX = 0;
        mOffsetY = 0;
        mFactor = 2;
        mDrawableBounds = new RectF();
        mDrawMatrix = new Matrix();
        mLoupePath = new Path();
        mBlurLoupePath = new Path();
        mGravity = 68;
        configDrawing();

        initPaints();

        mLoupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        mExtraOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        mExtraOffsetY = mExtraOffsetX;
    }

    private void clipCircle(Canvas canvas) {
        mLoupePath.reset();
        mLoupePath.addCircle(mLoupeCenterX, mLoupeCenterY, mLoupeRadius, Path.Direction.CW);
        canvas.clipPath(mLoupePath);
    }
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 480 dpi, one dp is 3 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    public void setMFactor(int mFactor) {
        this.mFactor = mFactor;
    }
    private void configDrawing() {
        /** need to turn off hardware acceleration in order to draw below API 18 */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clipCircle relies on clipPath, which needs a software layer on these versions.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void drawBlurPoints(Canvas canvas){
        //Blur Image on touched
        canvas.drawPath(mBlurPath, mLoupeBlurPaint);
        float left = mDrawableBounds.left;
        float right = mDrawableBounds.right;
        float width = (right - left);
        // Converts on-screen drawable width to bitmap pixels. For a 2000 px bitmap shown 500 px
        // wide, this factor is 4, and a touch at x 300 with left 50 gives bitmap x 1000.
        float zoomXFactor = mBitmapForLoupe.getWidth() / width;
        //y
        float top = mDrawableBounds.top;
        float bottom = mDrawableBounds.bottom;
        float height = (bottom - top);
        float zoomYFactor = mBitmapForLoupe.getHeight() / height;
        //measure X in the zoomed image
        float zoomedCenterXBitmap = (mCenterX * zoomXFactor) - mDrawableBounds.left * zoomXFactor;
        //measure Y in the zoomed image
        float zoomedCenterYBitmap = (mCenterY * zoomYFactor) - mDrawableBounds.top * zoomYFactor;
        // A new subpath starts on every ACTION_DOWN, and on the first frame after a reset, so
        // separate strokes are not joined by a line.
        if (mDown || !mAddedFisrPoint){
            mAddedFisrPoint=true;
            mBlurLoupePath.moveTo(zoomedCenterXBitmap,zoomedCenterYBitmap);
        }
        if (mIsTouching && !mDown){
            mBlurLoupePath.lineTo(zoomedCenterXBitmap,zoomedCenterYBitmap);
        }
        PathtoPoint(mBlurLoupePath);
        mCanvasForLoupe.drawPath(mBlurLoupePath,mBlurPaint);

    }

    private void drawLoupe(Canvas canvas) {
        if (isBitmapDrawable) {
            //Clip the canvas to the loupe circle
            canvas.save();

            clipCircle(canvas);

            //Generate the screenmatrix
            mDrawMatrix.reset();
            mDrawMatrix.preScale(mFactor, mFactor);
            mDrawMatrix.postConcat(getImageMatrix());

            float x = mCenterX - mDrawableBounds.left - mOffsetX;
            float y = mCenterY - mDrawableBounds.top - mOffsetY;
            // Matches the three-radius jump in onTouchEvent, so the loupe shows the area under the
            // finger after it has flipped below.
            if (outBound) {
                y -= mLoupeRadius * 3;
            }
            // Shifts the magnified image back by (factor - 1) times the offset, so the content
            // under the finger lands at the loupe centre (exactly so at factor 2). With factor 2
            // and x 100, the shift is -100.
            mDrawMatrix.postTranslate(-x * (mFactor - 1), -y * (mFactor - 1));
            canvas.drawBitmap(mBitmapForLoupe, mDrawMatrix, null);
            canvas.drawCircle(mLoupeCenterX, mLoupeCenterY, mLoupeRadius, mLupeBorderPaint);
            canvas.drawCircle(mLoupeCenterX, mLoupeCenterY, mBrushRadius, mLupeBorderPaint);
            canvas.restore();
        } else {
            Log.w("LoupeView", "In order to get zoom in your images the src image should be a Bitmap");
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        //if the application have set a custom drawable
        //check if drawable is applied to image view is instance of Bitmap drawable
        if (dr instanceof BitmapDrawable) {
            // This flag is never set back to false once a bitmap drawable has been seen.
            isBitmapDrawable=true;
            Matrix matrix = getImageMatrix();
            mDrawableBounds.set(dr.getBounds());
            matrix.mapRect(mDrawableBounds);
        }
        super.invalidateDrawable(dr);
    }

    private void initPaints() {
        //set the white stroke around the loupe
        mLupeBorderPaint = new Paint();
        mLupeBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        mLupeBorderPaint.setStyle(Paint.Style.STROKE);
        mLupeBorderPaint.setColor(Color.WHITE);
        mLupeBorderPaint.setAlpha(127);

        mBlurPaint = new Paint();
        mBlurPaint.setColor(getResources().getColor(R.color.blur_color_loupe));
        mBlurPaint.setAntiAlias(true);
        mBlurPaint.setStrokeWidth(mBrushRadius * 2);
        mBlurPaint.setStyle(Paint.Style.STROKE);
        mBlurPaint.setStrokeJoin(Paint.Join.ROUND);
        mBlurPaint.setStrokeCap(Paint.Cap.ROUND);
        mBlurPaint.setAlpha(127);

        mLoupeBlurPaint = new Paint();
        mLoupeBlurPaint.setColor(getResources().getColor(R.color.blur_color_loupe1));
        mLoupeBlurPaint.setAntiAlias(true);
        mLoupeBlurPaint.setStrokeWidth(mBrushRadius * 2);
        mLoupeBlurPaint.setStyle(Paint.Style.STROKE);
        mLoupeBlurPaint.setStrokeJoin(Paint.Join.ROUND);
        mLoupeBlurPaint.setStrokeCap(Paint.Cap.ROUND);
        mLoupeBlurPaint.setAlpha(127);
    }

    private void invalidateSelf() {
        getDrawable().invalidateSelf();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The loupe bitmap exists only after the first ACTION_DOWN.
        if (mIsTouching && mCanvasForLoupe != null && mBitmapForLoupe != null) {
            drawBlurPoints(canvas);
            drawLoupe(canvas);

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        outBound = false;
        // DOWN and MOVE both count as touching; only UP and CANCEL end a stroke.
        mIsTouching = (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP);
        mLoupeCenterX = motionEvent.getX() + mOffsetX;
        mLoupeCenterY = motionEvent.getY() + mOffsetY;
        // A loupe too close to the top edge is moved three radii down and flagged so that
        // drawLoupe can compensate.
        if (mLoupeCenterY - mLoupeRadius / 2 < 0) {
            mLoupeCenterY = mLoupeCenterY + mLoupeRadius * 3;
            outBound = true;
        }
        mCenterX = motionEvent.getX();
        mCenterY = motionEvent.getY();
        mDown = (action == MotionEvent.ACTION_DOWN);
        if (mDown) {
            mBlurPath.moveTo(motionEvent.getX(), motionEvent.getY());
            // The drawable must be a BitmapDrawable here, or the cast throws. Each new touch
            // copies the source afresh, so strokes painted on the previous copy are dropped.
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            //Generate the bitmap for the loupe with the dimensions of the drawable
            mBitmapForLoupe =
                    Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mDrawableBounds.set(getDrawable().getBounds());

            mCanvasForLoupe = new Canvas(mBitmapForLoupe);
            //Copy the source bitmap into the loupe bitmap
            mCanvasForLoupe.drawBitmap(bitmap, 0, 0, null);
        }

        if (mIsTouching && !mDown) {
            mBlurPath.lineTo(motionEvent.getX(), motionEvent.getY());
        }
        if (!mIsTouching) {
            mBlurPath.reset();
            mBlurLoupePath.reset();
            mAddedFisrPoint = false;
            // The handler gets a copy, so clearing the set next does not empty what it received.
            // This also runs on ACTION_CANCEL.
            drawFinishedHadler.finish(new HashSet<PointF>(points));
            points.clear();
        }

        invalidate();
        // Goes through invalidateDrawable, which maps the raw bounds set above through the image
        // matrix.
        invalidateSelf();

        return true;
    }

    public void setDrawFinishedHadler(DrawFinishedHadler drawFinishedHadler) {
        this.drawFinishedHadler = drawFinishedHadler;
    }

    /**
     * Set the magnifier's gravity. The low four bits select the vertical
     * placement, the next four bits the horizontal placement.
     */
    public void setGravity(int gravity) {

        // The low nibble picks the vertical offset and the next nibble the horizontal one. Other
        // values leave that offset unchanged. The default 68 (0x44) means above and left, but the
        // offsets stay 0 until setGravity or setRadius runs.
        switch (gravity & 0xf) {
            //Above the touch point
            case 4:
                // At density 2, a 70 dip radius is 140 px and the extra offset 30 px, giving -(140
                // + 35 + 30) = -205.
                mOffsetY = -(mLoupeRadius + mLoupeRadius / 4 + mExtraOffsetY);
                break;
            //Below the touch point
            case 1:
                mOffsetY = mLoupeRadius / 2 + mExtraOffsetY;
                break;
            //Center vertical
            case 2:
                mOffsetY = 0;
                break;
        }

        switch (gravity & 0xf0) {
            //Left of the touch point
            case 64:
                mOffsetX = -(mLoupeRadius / 2 + mExtraOffsetX);
                break;
            //Right of the touch point
            case 16:
                mOffsetX = mLoupeRadius / 2 + mExtraOffsetX;
                break;
            //Center horizontal
            case 32:
                mOffsetX = 0;
                break;
        }

        mGravity = gravity;
    }

    /**
     * Set the magnifier's radius (in dip).
     */
    public void setRadius(int radius) {
        mLoupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        // The offsets depend on the radius, so they are recomputed for the new size.
        setGravity(mGravity);

    }



    public void setmBrushRadius(int brushRadius) {



        this.mBrushRadius = brushRadius;
        // Here the width is converted from dp, while the constructor's 14 is used as raw pixels. A
        // radius of 14 at 320 dpi gives a stroke of 56 px.
        mBlurPaint.setStrokeWidth(convertDpToPixel(mBrushRadius*2,getContext()));
        mLoupeBlurPaint.setStrokeWidth(convertDpToPixel(mBrushRadius*2,getContext()));
    }

    public void PathtoPoint(Path path) {
        // The set is rebuilt from the whole stroke on every frame rather than extended, so it
        // always matches the current path.
        points.clear();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // One sample roughly every two pixels along the path, including both ends. A 10 px path
        // gives 6 points at distances 0, 2, 4, 6, 8 and 10; a path under 2 px gives only its start,
        // and a path with no length (a tap) gives none.
        int numPoints = (int) (pathLength * 0.5f) + 1; // about one point every two pixels
        float[] coords = {0f, 0f};
        for (int i = 0; i < numPoints; i++) {
            float distance = (i * pathLength) / Math.max(numPoints - 1, 1);
            // Coordinates are cut to whole pixels, so samples that fall in the same pixel collapse
            // into one entry of the set.
            if (pathMeasure.getPosTan(distance, coords, null)) {
                points.add(new PointF((int) coords[0], (int) coords[1]));
            }
        }
    }

    public interface DrawFinishedHadler {
        void finish(Set<PointF> points);
    }
}
