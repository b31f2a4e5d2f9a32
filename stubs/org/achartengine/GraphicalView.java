// Stand-in for the AChartEngine charting library: a view that draws one chart and remembers the
// last touch position. It does not pan or zoom.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.TimeChart;

public class GraphicalView extends View {

    private final TimeChart chart;
    private float touchX, touchY;

    GraphicalView(Context context, TimeChart chart) {
        super(context);
        this.chart = chart;
    }

    // Safe from any thread.
    public void repaint() {
        postInvalidate();
    }

    // The last touch position in data coordinates.
    public double[] toRealPoint(int scale) {
        // scale is ignored here, unlike AChartEngine.
        return chart.toRealPoint(touchX, touchY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }
}
