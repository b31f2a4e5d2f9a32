// Stand-in for the AChartEngine charting library: draws the series as lines and points with the
// title and y labels, and maps between data and screen points in the plot rect it last drew.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.NumberFormat;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeChart {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The plot rect of the last draw; null while the chart has never been drawn.
    private RectF plot;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    // A chart that was never drawn has no screen mapping and returns the point unchanged.
    public double[] toScreenPoint(double[] realPoint, int scale) {
        // The scale argument is ignored in this stub, and the one range from range() serves every
        // series, whereas AChartEngine maps each scale with its own axis limits.
        return plot == null ? realPoint : toScreen(range(), realPoint[0], realPoint[1]);
    }

    public double[] toRealPoint(float x, float y) {
        if (plot == null) {
            return new double[]{x, y};
        }
        double[] r = range();
        return new double[]{r[0] + (x - plot.left) / plot.width() * (r[1] - r[0]),
                r[2] + (plot.bottom - y) / plot.height() * (r[3] - r[2])};
    }

    public void draw(Canvas canvas, int width, int height) {
        int[] m = renderer.getMargins();
        String title = renderer.getChartTitle();
        String[] titleLines = title == null || title.isEmpty() ? new String[0] : title.split("\n");
        float titleSize = renderer.getChartTitleTextSize();
        float labelSize = renderer.getLabelsTextSize();
        plot = new RectF(m[1], m[0] + titleLines.length * titleSize * 1.2f + labelSize,
                width - m[3], height - m[2] - labelSize);
        double[] r = range();

        canvas.drawColor(renderer.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(titleSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < titleLines.length; i++) {
            canvas.drawText(titleLines[i], width / 2f, m[0] + (i + 1) * titleSize * 1.2f, paint);
        }

        // Five y labels from the bottom to the top of the range, each with a grid line.
        NumberFormat format = renderer.getYLabelFormat() != null
                ? renderer.getYLabelFormat() : NumberFormat.getInstance();
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++) {
            double y = r[2] + (r[3] - r[2]) * i / 4;
            float sy = (float) toScreen(r, r[0], y)[1];
            paint.setColor(Color.BLACK);
            canvas.drawText(format.format(y), plot.left - 4, sy + labelSize / 3, paint);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(plot.left, sy, plot.right, sy, paint);
            }
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        // Series i is drawn with series renderer i, clipped to the plot rect.
        canvas.save();
        canvas.clipRect(plot);
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            Path path = new Path();
            for (int j = 0; j < series.getItemCount(); j++) {
                double[] p = toScreen(r, series.getX(j), series.getY(j));
                if (j == 0) {
                    path.moveTo((float) p[0], (float) p[1]);
                } else {
                    path.lineTo((float) p[0], (float) p[1]);
                }
            }
            paint.setColor(seriesRenderer.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setPathEffect(seriesRenderer.getStroke() == BasicStroke.DASHED
                    ? new DashPathEffect(new float[]{10, 10}, 0) : null);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            if (seriesRenderer.getPointStyle() != null) {
                for (int j = 0; j < series.getItemCount(); j++) {
                    double[] p = toScreen(r, series.getX(j), series.getY(j));
                    canvas.drawCircle((float) p[0], (float) p[1], renderer.getPointSize(), paint);
                }
            }
        }
        canvas.restore();
    }

    private double[] toScreen(double[] r, double x, double y) {
        return new double[]{plot.left + (x - r[0]) / (r[1] - r[0]) * plot.width(),
                plot.bottom - (y - r[2]) / (r[3] - r[2]) * plot.height()};
    }

    // {xMin, xMax, yMin, yMax}: the renderer's range, or else the range of the data.
    private double[] range() {
        if (renderer.getRange() != null) {
            return renderer.getRange();
        }
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int j = 0; j < series.getItemCount(); j++) {
                r[0] = Math.min(r[0], series.getX(j));
                r[1] = Math.max(r[1], series.getX(j));
                r[2] = Math.min(r[2], series.getY(j));
                r[3] = Math.max(r[3], series.getY(j));
            }
        }
        for (int k = 0; k < 4; k += 2) {
            if (r[k] > r[k + 1]) {
                r[k] = 0;
                r[k + 1] = 1;
            } else if (r[k] == r[k + 1]) {
                r[k] -= 1;
                r[k + 1] += 1;
            }
        }
        return r;
    }
}
