package torderex.dripphotoeditingapp.dripphotoart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Used for to set item view height same as view width
 */
public class COM_NITYASWARUP_SquareLayout extends RelativeLayout {

    public COM_NITYASWARUP_SquareLayout(Context context) {
        super(context);
    }

    public COM_NITYASWARUP_SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COM_NITYASWARUP_SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public COM_NITYASWARUP_SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // set item view height same as view width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec measures the height under the same constraints
        // as the width, so with an exact width the item comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
