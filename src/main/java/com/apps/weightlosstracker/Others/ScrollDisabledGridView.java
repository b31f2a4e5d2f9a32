/*
 * A GridView that sizes itself to the full height of all its rows instead of scrolling within a
 * fixed height. After measuring, it writes the measured height into its own layout params.
 */
package com.apps.weightlosstracker.Others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollDisabledGridView extends GridView {

    public ScrollDisabledGridView(Context context) {
        super(context);
    }

    public ScrollDisabledGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // Measure with the largest possible height so all rows are laid out and the grid never scrolls
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
        // Fixing the layout height to the measured value makes the parent give the grid room for
        // every row.
        getLayoutParams().height = getMeasuredHeight();
    }
}
