// Stand-in for the kankan wheel picker library: a vertical list of visible rows with the current
// item highlighted in the middle row. Tapping a row or dragging by whole rows moves the selection.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final int rowHeight;
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        buildRows();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        updateRows();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // A change made from code notifies only the changing listeners.
    public void setCurrentItem(int index) {
        // Out-of-range indices are clamped here. The kankan WheelView ignores them when not
        // cyclic, and ignores any index while it has no adapter.
        index = clamp(index);
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        updateRows();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    // Only a wheel with an adapter has a range to keep to.
    private int clamp(int index) {
        return adapter == null ? index : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
    }

    private void buildRows() {
        removeAllViews();
        int padding = rowHeight / 2;
        for (int i = 0; i < visibleItems; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(20);
            row.setTextColor(0xFF202020);
            row.setPadding(padding, 0, padding, 0);
            final int offset = i - visibleItems / 2;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    userMove(currentItem + offset);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        updateRows();
    }

    private void updateRows() {
        int middle = visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            TextView row = (TextView) getChildAt(i);
            int item = currentItem + i - middle;
            boolean inRange = adapter != null && item >= 0 && item < adapter.getItemsCount();
            row.setText(inRange ? adapter.getItemText(item) : "");
            row.setBackgroundColor(i == middle ? 0xFFBFD9FF : 0);
            row.setTypeface(null, i == middle ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    // A user move notifies: scrolling started, the change, scrolling finished.
    private void userMove(int index) {
        index = clamp(index);
        if (index == currentItem) {
            return;
        }
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
        setCurrentItem(index);
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    // A vertical drag of more than half a row is taken from the rows and handled below.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - downY) > rowHeight / 2f;
    }

    // Dragging up by n rows moves the selection n items forward, once the finger is lifted.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            userMove(currentItem + Math.round((downY - event.getY()) / rowHeight));
        }
        return true;
    }
}
