/*
 * Exercises the graph tab's chart by reading the dataset and renderer it draws, reached through
 * reflection. Each test first stores a profile and readings. openGraph then starts MainActivity on
 * tab 2 and captures those objects, so later assertions see the chart's live state after clicks,
 * touches and drag events. The tests cover the four series and their points, the title, the range
 * for each range button and its stored setting, drag selection, and a profile with no readings.
 */
package com.apps.weightlosstracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraphTest extends Harness {

    /**
     * These fields are set by openGraph and read by the helpers and tests that run after it.
     */
    private MainActivity main;
    private GraphicalView chart;
    private XYMultipleSeriesDataset data;
    private XYMultipleSeriesRenderer renderer;

    /** Opens the graph tab and takes what its chart view draws. */
    private void openGraph() {
        main = HistoryTest.tab(2);
        LinearLayout holder = main.findViewById(R.id.chart);
        // onCreateView and onResume both build the chart: the second replaces the first
        assertEquals(1, holder.getChildCount());
        chart = (GraphicalView) holder.getChildAt(0);
        // GraphicalView keeps its chart in a private field, which in turn holds the dataset and
        // renderer. Reading them gives the exact objects that are drawn.
        Object timeChart = ReflectionHelpers.getField(chart, "chart");
        data = ReflectionHelpers.getField(timeChart, "dataset");
        renderer = ReflectionHelpers.getField(timeChart, "renderer");
    }

    /**
     * Returns a series point as {x, y} so it can be compared with one assertArrayEquals.
     */
    private static double[] point(XYSeries s, int i) {
        return new double[]{s.getX(i), s.getY(i)};
    }

    private void touch(float x) {
        // The chart is drawn into an off-screen bitmap before the touch, so there is a rendered
        // plot for the touch to land on.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        idle();
    }

    private Object dragToken() {
        // The framework stores a token in the view's attach info when a drag starts, so a non-null
        // token shows the touch began a drag.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(chart, "mAttachInfo"), "mDragToken");
    }

    private String title(String date, String weight, String bmi) {
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
        long target = AppController.getInstance().getProfile().get(0).getTarget_date();
        // Builds the expected chart title from the profile name, the selected reading's date,
        // weight and BMI, and the target date.
        return "Ann\n" + date + ": Weight: " + weight + " and BMI: " + bmi + "\nExpected date: " + f.format(target);
    }

    @Test
    public void chartShowsBaselineActualLowestAndSelectedAndRangeChoiceIsStored() {
        long[] dates = HistoryTest.threeEntries();
        openGraph();
        long start = AppController.getInstance().getProfile().get(0).getStart_date();
        long target = AppController.getInstance().getProfile().get(0).getTarget_date();
        long first = Long.parseLong(AppController.getInstance().getHistory().get(0).getCurrent_date());

        // Series 0 is the start-to-target line, and series 1 holds the readings, including the 90
        // kg first-day row. Series 2 and 3 are single points that both begin on the newest
        // reading.
        assertEquals(4, data.getSeriesCount());
        assertEquals(4, renderer.getSeriesRendererCount());
        XYSeries actual = data.getSeriesAt(1);
        assertArrayEquals(new double[]{start, 90}, point(data.getSeriesAt(0), 0), 0);
        assertArrayEquals(new double[]{target, 80}, point(data.getSeriesAt(0), 1), 0);
        assertEquals(3, actual.getItemCount());
        assertArrayEquals(new double[]{first, 90}, point(actual, 0), 0);
        assertArrayEquals(new double[]{dates[0], 87}, point(actual, 1), 0);
        assertArrayEquals(new double[]{dates[1], 85}, point(actual, 2), 0);
        assertArrayEquals(new double[]{dates[1], 85}, point(data.getSeriesAt(2), 0), 0);
        assertArrayEquals(new double[]{dates[1], 85}, point(data.getSeriesAt(3), 0), 0);
        String day = new SimpleDateFormat("MMM dd, yyyy").format(dates[1]);
        // The title follows the selected point: 85 kg is 187.4 lb, and the BMI is 85 / 3.24 ≈
        // 26.2.
        assertEquals(title(day, "187.4 lb", "26.2"), renderer.getChartTitle());
        // Current range: start to the newest day + 1, lowest reading - 1.2 to start weight + 1.
        assertArrayEquals(new double[]{start, dates[1] + DAY, 83.8, 91}, renderer.getRange(), 1e-9);

        main.findViewById(R.id.button_month).performClick();
        // Advancing the looper clock by 200 ms lets work the click queued within that time run
        // before the range is read.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Reloading the settings shows the button's choice was written to the database: 1 for
        // month here, and 2 for full below.
        AppController.getInstance().loadDatabase();
        assertEquals(1, AppController.getInstance().getSettings().getGraph_view_id());
        // Month: the 30 days to the newest reading, lowest reading - 9 to start weight + 4
        assertArrayEquals(new double[]{dates[1] - 30 * DAY, dates[1] + DAY, 76, 94}, renderer.getRange(), 1e-9);
        main.findViewById(R.id.button_full).performClick();
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AppController.getInstance().loadDatabase();
        assertEquals(2, AppController.getInstance().getSettings().getGraph_view_id());
        // The full range runs from start to target day + 1, and from the target weight of 80 to
        // start weight + 1.
        assertArrayEquals(new double[]{start, target + DAY, 80, 91}, renderer.getRange(), 1e-9);
    }

    @Test
    public void dragSelectsTheNearestPointUnlessZoomIsOn() {
        long[] dates = HistoryTest.threeEntries();
        openGraph();
        double[] r = renderer.getRange();
        // Maps the older reading's date onto screen x, taking the plot to begin 80 px from the
        // left and span the width less 84 px.
        float older = (float) (80 + (dates[0] - r[0]) / (r[1] - r[0]) * (chart.getWidth() - 84));

        // With zoom switched on, the touch starts no drag. Switching it off again lets the same
        // touch start one.
        main.findViewById(R.id.zoomBtn).performClick();
        touch(older);
        assertNull(dragToken());
        main.findViewById(R.id.zoomBtn).performClick();
        touch(older);
        assertNotNull(dragToken());

        DragEvent entered = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build();
        assertTrue(chart.dispatchDragEvent(entered));
        // Entering the drag moves the selected series to the nearest reading, 87 kg on dates[0].
        // The title changes to 191.8 lb and a BMI of 87 / 3.24 ≈ 26.9.
        assertArrayEquals(new double[]{dates[0], 87}, point(data.getSeriesAt(3), 0), 0);
        String day = new SimpleDateFormat("MMM dd, yyyy").format(dates[0]);
        assertEquals(title(day, "191.8 lb", "26.9"), renderer.getChartTitle());
        // A fifth series exists only while the drag lasts, and ending the drag returns the count
        // to four.
        assertEquals(5, data.getSeriesCount());
        chart.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        assertEquals(4, data.getSeriesCount());
    }

    @Test
    public void profileWithoutReadingsShowsTheFullRangeAndDragSelectsNothing() {
        long start = System.currentTimeMillis() - 10 * DAY;
        saveProfile("Ann", 90, 80, 1.8f, start, start + 30 * DAY);
        // Deleting the first-day row that insertProfile added leaves the profile with no readings.
        new UpdateDatabase().deleteHistory(AppController.getInstance().getHistory().get(0).getId());
        AppController.getInstance().loadDatabase();
        openGraph();
        assertEquals(0, data.getSeriesAt(1).getItemCount());
        assertEquals(0, data.getSeriesAt(3).getItemCount());
        // Without readings the range is the full one: start to target + 1 day, and 80 to 91.
        assertArrayEquals(new double[]{start, start + 31 * DAY, 80, 91}, renderer.getRange(), 1e-9);

        touch(chart.getWidth() / 2f);
        // The drag is accepted but selects nothing, so no fifth series appears. The month button
        // then leaves the full range as it was.
        assertTrue(chart.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build()));
        assertEquals(4, data.getSeriesCount());
        main.findViewById(R.id.button_month).performClick();
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertArrayEquals(new double[]{start, start + 31 * DAY, 80, 91}, renderer.getRange(), 1e-9);
    }
}
