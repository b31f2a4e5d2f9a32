// Stand-in for the AChartEngine charting library: how one series is drawn. Only colour, line
// width, stroke and point style are used.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color = 0xFF0000FF;
    private float lineWidth = 1;
    private BasicStroke stroke = BasicStroke.SOLID;
    /**
     * Null by default here, whereas AChartEngine defaults to PointStyle.POINT.
     */
    private PointStyle pointStyle;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    // Not used in drawing.
    public void setFillPoints(boolean fill) {
    }

    public void setPointStrokeWidth(float width) {
    }

    public void setAnnotationsColor(int color) {
    }

    public void setAnnotationsTextSize(float size) {
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
    }

    // Not drawn by this stand-in.
    public static class FillOutsideLine {
        public enum Type { BELOW }

        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {
        }
    }
}
