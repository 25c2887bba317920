/*
 * Lays out a ListAdapter's item views in one horizontal row. All item views are created on the
 * first layout after setAdapter, with no recycling; later layouts only re-measure them and shift
 * them by the scroll offset. A GestureDetector turns drags into changes of that offset, applied
 * through requestLayout. It turns taps into performItemClick on the child under the finger.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: every item view of the adapter is a child, laid side by side and scrolled by
 * dragging; a tap on an item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * How many pixels the row is scrolled left. scrollList keeps it between 0 and the content
     * width minus the view width.
     */
    private int offset;
    private final GestureDetector detector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to keep delivering scroll
                // and tap callbacks for that gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollList((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested because every child spans the full height. Child i is
                    // adapter position i, since children were added in adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
        // Removes the double-tap listener the detector took from SimpleOnGestureListener, so taps
        // are no longer checked for a second tap.
        detector.setOnDoubleTapListener(null);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        adapter = newAdapter;
        // A new adapter starts at the left edge. Removing the old children makes the next onLayout
        // rebuild them from newAdapter.
        offset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollList(int dx) {
        // The last child's right edge already includes -offset, so adding offset back gives the
        // full row width. Example: offset 100 and last right 900 give content 1000, so in a
        // 600-pixel view offset can reach at most 400. When the content is narrower than the view,
        // the min is negative and the max keeps offset at 0.
        int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + offset;
        offset = Math.max(0, Math.min(offset + dx, content - getWidth()));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) return;
        // Children are built only when none exist, so changes to the adapter's data after the
        // first layout do not appear until setAdapter is called again.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
        }
        int left = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive layout width is measured exactly. Wrap or match width, which are negative
            // constants, is measured as unspecified so the child picks its own width. Height is
            // always forced to the list's height.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, params.width), params.width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
