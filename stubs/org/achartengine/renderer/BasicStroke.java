// Stand-in for the AChartEngine charting library: the line style of a series.
package org.achartengine.renderer;

public enum BasicStroke {
    SOLID, DASHED
}
