// Stand-in for the AChartEngine charting library: a series of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The title is ignored here, unlike AChartEngine, which keeps it for getTitle.
 */
public class XYSeries {

    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public void clear() {
        points.clear();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }

    public int getItemCount() {
        return points.size();
    }
}
