/*
 * Draws one profile's weight history as an achartengine time chart: a dashed baseline from start
 * to target, the recorded readings, the lowest reading and a selected reading, with a title that
 * describes the selected reading. init builds a new renderer and dataset, fills them through
 * setRenderer and attaches a new chart view; it runs from onCreateView and again on each resume.
 * Picking the current, month or full view saves the choice and rebuilds the series in place
 * through changeGraph. setRenderer fills the xMin, xMax, yMin and yMax fields just before it calls
 * the range setters, which read them. While the zoom toggle is off, touching the chart starts a
 * drag, and its events select the reading nearest the touch and draw a vertical marker that is
 * removed when the drag ends.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Equations.PoundFormat;
import com.apps.weightlosstracker.Equations.StoneFormat;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Others.MyDragShadowBuilder;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This class used to draw graph
 */
public class GraphView extends Fragment implements View.OnTouchListener, View.OnDragListener {

    private View rootView;
    private SessionManager session;
    private GraphicalView mChartView;
    private LinearLayout chartlayout;
    private XYSeries mCurrentSeries;
    private XYMultipleSeriesDataset mDataset;
    private XYMultipleSeriesRenderer mRenderer;
    /**
     * Holds the readings in the order of the history list, and index points into it for the
     * selected reading.
     */
    private TimeSeries time_series;
    private XYSeries mTrendSeries;
    /**
     * The marker series exists only from a drag entering the chart until that drag ends.
     */
    private XYSeries tempSeries;
    XYSeriesRenderer tempSeriesRenderer;
    private XYSeries lowSeries;
    private XYSeries selectedSeries;
    private XYSeries series;
    private XYMultipleSeriesDataset dataset;
    private TimeChart chart;
    private Profile profile;
    RadioGroup radioButton;
    private ArrayList<History> history;
    private ToggleButton zoomBtn;
    private boolean zoomStatus = false;
    /**
     * Position in time_series of the selected reading: setRenderer sets it to the last reading,
     * and setSelection sets it to the reading nearest a touch.
     */
    private int index;
    RadioButton button_current, button_month, button_full;
    /**
     * One day in milliseconds (86,400,000), the unit that dates on the x axis are measured in.
     */
    long oneDay = 24 * 60 * 60 * 1000;
    /**
     * Bounds that setRenderer picks for the chosen view and the range setters then read; with a
     * weight-loss goal, yMin is the start weight and lies above yMax.
     */
    double xMin = 0, xMax = 0, yMin = 0, yMax = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.graph_view, container, false);
        // init finds its views inside rootView, so the layout must be inflated first.
        init();
        return rootView;
    }

    /**
     * initializations of view elements, series and renderers
     *
     */
    private void init() {
        // A fresh renderer and dataset on each call mean a rebuilt chart starts with no series.
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        // The radio buttons are wired before the profile check, so they work without a profile;
        // their listener redraws only when a profile exists.
        setUpCheckedButton();
        session = new SessionManager(getContext());
        if (!session.getHasProfile()) {
            return;
        }
        profile = AppController.getInstance().getProfile().get(session.getHandlingId());
        setRenderer();
        // setRenderer has already run, so the dataset and renderer hold series in matching order
        // when the chart view is created; x labels show dates as "MMM dd, yy".
        mChartView = ChartFactory.getTimeChartView(getActivity(), mDataset, mRenderer, "MMM dd, yy");
        // Weight unit 2 formats the y labels as stones and 0 as pounds; any other value uses the
        // default number format.
        if (AppController.getInstance().getSettings().getWeight_unit() == 2) {
            StoneFormat stoneFormat = new StoneFormat();
            mRenderer.setYLabelFormat(stoneFormat, 0);
        } else if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
            PoundFormat poundFormat = new PoundFormat();
            mRenderer.setYLabelFormat(poundFormat, 0);
        } else {
            mRenderer.setYLabelFormat(NumberFormat.getInstance(), 0);
        }
        chartlayout = (LinearLayout) rootView.findViewById(R.id.chart);
        // init runs again on each resume: the new chart view replaces the one built before
        chartlayout.removeAllViews();
        chartlayout.addView(mChartView, 0);
        // Needs profile and mRenderer, so it must follow the profile lookup and setRenderer.
        setUpPanZoom();
        mChartView.setOnTouchListener(this);
        // View drag and drop exists from Honeycomb on, so older devices get touch handling only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mChartView.setOnDragListener(this);
        }
    }

    /**
     * Set pan and zoom limits, disable pan and zoom while the zoom toggle is off,
     * and add an onCheckedChange listener that switches pan and zoom and
     * re-registers the touch and drag listeners
     */
    private void setUpPanZoom() {

        zoomBtn = (ToggleButton) rootView.findViewById(R.id.zoomBtn);
        // Limits in the order x min, x max, y min, y max, taken from the profile's start and
        // target, so panning and zooming stay inside the box between start and target.
        double[] panlimit = new double[]{profile.getStart_date(), profile.getTarget_date(), profile.getStart_weight(), profile.getTarget_weight()};
        mRenderer.setPanLimits(panlimit);
        mRenderer.setZoomLimits(panlimit);
        // With the toggle off, pan and zoom stay disabled, so touches go to the drag selection in
        // onTouch.
        if (!zoomBtn.isChecked()) {
            mRenderer.setPanEnabled(false, false);
            mRenderer.setZoomEnabled(false, false);
        }
        zoomStatus = true;
        zoomBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRenderer.setPanEnabled(true, true);
                    mRenderer.setZoomEnabled(true, true);
                    zoomStatus = true;
                } else {
                    mRenderer.setPanEnabled(false, false);
                    mRenderer.setZoomEnabled(false, false);
                    // Registers the touch and drag listeners again so drag selection works once
                    // zoom is turned off.
                    mChartView.setOnTouchListener(GraphView.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mChartView.setOnDragListener(GraphView.this);
                    }
                    zoomStatus = false;
                }
            }
        });
    }

    /**
     * set up current, month and full radiobuttons and settings for radiobuttons
     */
    private void setUpCheckedButton() {
        radioButton = (RadioGroup) rootView.findViewById(R.id.segment_text);
        button_current = (RadioButton) rootView.findViewById(R.id.button_current);
        button_month = (RadioButton) rootView.findViewById(R.id.button_month);
        button_full = (RadioButton) rootView.findViewById(R.id.button_full);
        // Stored ids 0, 1 and 2 select current, month and full; any other value leaves no button
        // checked or highlighted.
        int id = AppController.getInstance().getSettings().getGraph_view_id();
        switch (id) {
            case 0:
                radioButton.check(R.id.button_current);
                button_current.setTextColor(Color.BLUE);
                break;
            case 1:
                radioButton.check(R.id.button_month);
                button_month.setTextColor(Color.BLUE);
                break;
            case 2:
                radioButton.check(R.id.button_full);
                button_full.setTextColor(Color.BLUE);
                break;
            default:
                break;
        }
        radioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice is written both to the database and to the in-memory settings, so
                // the next init restores it.
                UpdateDatabase updateDatabase = new UpdateDatabase();
                AppController appController = AppController.getInstance();
                switch (checkedId) {
                    case R.id.button_current:
                        updateDatabase.updateSettings("GRAPH_UNIT_ID", 0);
                        appController.getSettings().setGraph_view_id(0);
                        button_current.setTextColor(Color.BLUE);
                        button_month.setTextColor(Color.BLACK);
                        button_full.setTextColor(Color.BLACK);
                        break;
                    case R.id.button_month:
                        updateDatabase.updateSettings("GRAPH_UNIT_ID", 1);
                        appController.getSettings().setGraph_view_id(1);
                        button_current.setTextColor(Color.BLACK);
                        button_month.setTextColor(Color.BLUE);
                        button_full.setTextColor(Color.BLACK);
                        break;
                    case R.id.button_full:
                        updateDatabase.updateSettings("GRAPH_UNIT_ID", 2);
                        appController.getSettings().setGraph_view_id(2);
                        button_current.setTextColor(Color.BLACK);
                        button_month.setTextColor(Color.BLACK);
                        button_full.setTextColor(Color.BLUE);
                        break;
                    default:
                        break;
                }
                // Without a profile init never built a chart view, so there is nothing to redraw.
                if (session.getHasProfile()) {
                    changeGraph();
                }
            }
        });
    }

    /**
     * change graph view
     *
     */
    private void changeGraph() {

        // Runs 100 ms later on the chart view; renderers and dataset are cleared together so
        // setRenderer adds series and renderers again in matching order.
        mChartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChartView != null) {
                    mRenderer.removeAllRenderers();
                    mDataset.clear();
                    setRenderer();
                    mChartView.repaint();
                }
            }
        }, 100);
    }

    /**
     * used for set the range for current view
     *
     */
    private void setCurrentRange() {

        // Pads the current view: one day past the last reading, 1 below and 0.8 above; e.g. start
        // 90 and farthest reading 82 give a y range of 80.8 to 91.
        double xMin = this.xMin;
        double xMax = this.xMax + (1 * oneDay);
        double yMin = this.yMin - 1;
        double yMax = this.yMax + .8;

        if (profile.getStart_weight() > profile.getTarget_weight()) {
            mRenderer.setRange(new double[]{xMin, xMax, yMax - 2, yMin + 2});
        } else {
            mRenderer.setRange(new double[]{xMin, xMax, yMin, yMax});
        }
    }

    /**
     * used for set the range for month view
     *
     */
    private void setMonthRange() {
        // Pads the month view by a day and by 4 weight units; e.g. start 90 and farthest reading
        // 82 give a y range of 73 to 94, and start 60 with farthest 66 gives 56 to 70.
        double xMin = this.xMin;
        double xMax = this.xMax + (oneDay);
        double yMin = this.yMin - 4;
        double yMax = this.yMax + 4;
        // For a weight-loss goal, yMin holds the start side and yMax the lowest reading, so the
        // bounds are swapped: from 4 below the lowest reading, with 5 more for the downward trend,
        // to 4 above the start weight.
        if (profile.getStart_weight() > profile.getTarget_weight()) {
            mRenderer.setRange(new double[]{xMin, xMax, this.yMax - 4 - 5, this.yMin + 4});
        } else {
            mRenderer.setRange(new double[]{xMin, xMax, yMin, yMax});
        }
    }

    /**
     * used for set the range for full view
     *
     */
    private void setFullRange() {
        // The full view spans start to target plus one unit; e.g. start 90 and target 70 give a y
        // range of 70 to 91.
        double xMin = this.xMin;
        double xMax = this.xMax + (1 * oneDay);
        double yMin = this.yMin;
        double yMax = this.yMax;
        if (profile.getStart_weight() > profile.getTarget_weight()) {
            mRenderer.setRange(new double[]{xMin, xMax, yMax, yMin + 1});
        } else {
            mRenderer.setRange(new double[]{xMin, xMax, yMin, yMax + 1});
        }
    }

    /**
     * render graph setting for line chart
     *
     */
    private void setRenderer() {

        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.argb(255, 205, 253, 234));
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(15);
        mRenderer.setLegendTextSize(15);
        mRenderer.setMargins(new int[]{4, 80, 4, 4});
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setShowLegend(false);
        mRenderer.setPointSize(5f);
        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(50, 0, 0, 153)); // Colour hex 000099
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);

        // Screens denser than xhigh (320 dpi) get 32 px text and all others 13 px; these calls
        // decide the final sizes, replacing the values set at the top of this method.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int textSize = 13;
        if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            textSize = 32;
        }
        mRenderer.setAxisTitleTextSize(textSize);
        mRenderer.setChartTitleTextSize(textSize);
        mRenderer.setLabelsTextSize(textSize);
        mRenderer.setLegendTextSize(textSize);

        // achartengine pairs each series with the renderer at the same index, so series and
        // renderers are added in one order: baseline, readings, lowest, selected.
        XYSeries series = new XYSeries("Baseline");
        mDataset.addSeries(series);
        mCurrentSeries = series;
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setFillPoints(true);
        renderer.setColor(Color.argb(255, 0, 160, 0));
        renderer.setStroke(BasicStroke.DASHED);
        renderer.setLineWidth(2);
        mRenderer.addSeriesRenderer(renderer);

        time_series = new TimeSeries("Actual");
        mDataset.addSeries(time_series);
        XYSeriesRenderer currentRenderer = new XYSeriesRenderer();
        // Shades the area below the readings line in translucent blue.
        XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(
                XYSeriesRenderer.FillOutsideLine.Type.BELOW
        );

        fillOutsideLine.setColor(Color.argb(30, 77, 153, 255));
        currentRenderer.addFillOutsideLine(fillOutsideLine);

        currentRenderer.setColor(Color.argb(255, 0, 118, 255));   // Colour hex 0076FF
        currentRenderer.setPointStyle(PointStyle.CIRCLE);
        currentRenderer.setPointStrokeWidth(1);
        currentRenderer.setFillPoints(true);
        currentRenderer.setStroke(BasicStroke.SOLID);
        currentRenderer.setLineWidth(1.5f);
        mRenderer.addSeriesRenderer(currentRenderer);
        mRenderer.setPointSize(7f);

        lowSeries = new XYSeries("Lowest");
        mDataset.addSeries(lowSeries);
        XYSeriesRenderer lowRenderer = new XYSeriesRenderer();
        lowRenderer.setColor(Color.argb(255, 255, 255, 153));  //Color hex FFFF99
        lowRenderer.setFillPoints(true);
        lowRenderer.setPointStyle(PointStyle.CIRCLE);
        mRenderer.addSeriesRenderer(lowRenderer);


        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);
        XYSeriesRenderer selectedRenderer = new XYSeriesRenderer();
        selectedRenderer.setColor(Color.argb(255, 255, 130, 20)); //Color hex FF8214
        selectedRenderer.setFillPoints(true);
        selectedRenderer.setPointStyle(PointStyle.CIRCLE);
        selectedRenderer.setAnnotationsColor(Color.BLUE);
        selectedRenderer.setAnnotationsTextSize(textSize - 4);
        selectedRenderer.setLineWidth(2);
        mRenderer.addSeriesRenderer(selectedRenderer);

        mRenderer.setXLabelsAngle(-15);
        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(255, 205, 253, 234));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);
        history = new ArrayList<History>();
        ArrayList<History> arrayList = AppController.getInstance().getHistory();
        // Keeps only the readings that belong to the profile being shown.
        for (int i = 0; i < arrayList.size(); i++) {

            if (arrayList.get(i).getProfile_id() == profile.getId()) {
                history.add(arrayList.get(i));
            }
        }
        Date date[] = new Date[history.size()];
        for (int i = 0; i < history.size(); i++) {
            Date date1 = new Date();
            // Dates are stored as strings of epoch milliseconds.
            date1.setTime(Long.parseLong(history.get(i).getCurrent_date()));
            date[i] = date1;
            time_series.add(date[i], history.get(i).getCurrent_weight());
            // After the loop index points at the last reading, which becomes the default
            // selection; with no readings index keeps its earlier value.
            index = i;
        }
        // These read time_series, so they must run after it is filled.
        selectLowestPoint();
        selectCurrentPoint();
        setTitle();
        // The baseline runs from the start to the target.
        series.clear();
        series.add(profile.getStart_date(), profile.getStart_weight());
        series.add(profile.getTarget_date(), profile.getTarget_weight());
        // The chart built here is not kept.
        new TimeChart(mDataset, mRenderer);
        xMin = profile.getStart_date();
        xMax = profile.getTarget_date();
        yMin = profile.getStart_weight();
        yMax = profile.getTarget_weight();
        // Largest distance from the start weight seen so far; a reading replaces yMax only if it
        // is strictly farther, so when every reading equals the start weight, yMax stays at the
        // target.
        double tempLimitValue = 0;
        // The current and month views end at the last reading; with none the full view is shown.
        switch (history.isEmpty() ? R.id.button_full : radioButton.getCheckedRadioButtonId()) {
            case R.id.button_current:
                xMin = profile.getStart_date();
                xMax = Double.parseDouble(history.get(history.size() - 1).getCurrent_date());
                yMin = profile.getStart_weight();
                yMax = profile.getTarget_weight();
                // yMax becomes the reading farthest from the start weight; e.g. start 90 with
                // readings 88, 82 and 84 gives 82.
                for (int i = 0; i < history.size(); i++) {
                    double currentWeightVal = history.get(i).getCurrent_weight();
                    double temp = Math.abs(currentWeightVal - profile.getStart_weight());
                    if (tempLimitValue < temp) {
                        yMax = history.get(i).getCurrent_weight();
                        tempLimitValue = temp;
                    }
                }
                setCurrentRange();
                break;
            case R.id.button_month:
                xMax = Double.parseDouble(history.get(history.size() - 1).getCurrent_date());
                // The month view shows the 30 days up to the last reading.
                xMin = xMax - (oneDay * 30);
                yMin = profile.getStart_weight();

                for (int i = 0; i < history.size(); i++) {
                    double weightVal = history.get(i).getCurrent_weight();
                    double temp = Math.abs(weightVal - profile.getStart_weight());
                    if (tempLimitValue < temp) {
                        yMax = history.get(i).getCurrent_weight();
                        tempLimitValue = temp;
                    }
                }
                setMonthRange();
                break;
            case R.id.button_full:
                xMin = profile.getStart_date();
                xMax = profile.getTarget_date();
                yMin = profile.getStart_weight();
                yMax = profile.getTarget_weight();
                setFullRange();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a profile the view is left as it is; otherwise init rebuilds everything and
        // replaces the chart view.
        if (!session.getHasProfile()) {
            return;
        }
        init();
    }

    /**
     * chart view touch event handling
     * @param view View
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Only when zoom is off does a press start a drag with a custom shadow; the drag's
            // events then reach onDrag.
            if (!zoomBtn.isChecked()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder();
                    mChartView.startDrag(null, shadowBuilder, null, 0);
                }
            }
        }
        // Returning false lets the chart view handle the touch as well, which pan and zoom need.
        return false;
    }

    /**
     * drag listener
     * @param v View
     * @param event DragEvent
     * @return boolean
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Entering the chart during a drag selects a point; the end of the drag removes the
        // marker.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            setSelection();
            Log.d("Drag Status : ", "Started");

        }
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            mDataset.removeSeries(tempSeries);
            mRenderer.removeSeriesRenderer(tempSeriesRenderer);
            mChartView.repaint();
            Log.d("Drag Status : ", "Stoped");

        }
        // Returning true keeps this listener receiving the rest of the drag's events.
        return true;
    }

    /**
     * select the point whose date is nearest to the touched position
     * and mark it with a vertical line
     */
    private void setSelection() {
        // A drag that enters again replaces its marker rather than leaving the old one on the chart.
        mDataset.removeSeries(tempSeries);
        mRenderer.removeSeriesRenderer(tempSeriesRenderer);
        // With no readings the old marker is gone and nothing new is drawn.
        if (time_series.getItemCount() == 0) {
            return;
        }
        chart = new TimeChart(mDataset, mRenderer);
        double pixelPoints[] = new double[2];
        // This chart is never drawn, so toScreenPoint hands back the real point: the distances
        // below are in ms, from each reading's date to the touched date, and start at one year.
        double distance = (365 * oneDay);
        // Keeps the reading whose date is nearest the touched date; on a tie the earlier one wins
        // because the comparison is strict.
        for (int i = 0; i < time_series.getItemCount(); i++) {
            pixelPoints[0] = time_series.getX(i);
            pixelPoints[1] = time_series.getY(i);

            double points[] = chart.toScreenPoint(pixelPoints, 0);
            double temp = points[0];
            // toRealPoint(0) is the last touch on the chart view, in data coordinates.
            double xOfRealPoint = mChartView.toRealPoint(0)[0];
            temp = Math.abs(temp - xOfRealPoint);
            // Readings more than a year from the touch never win, so if none is within a year the
            // previous selection stays; e.g. a touch at day 10 with readings at days 3 and 12
            // picks day 12.
            if (temp < distance) {
                distance = temp;
                index = i;
            }
        }
        tempSeries = new XYSeries("Whiteline");
        mDataset.addSeries(tempSeries);
        tempSeriesRenderer = new XYSeriesRenderer();
        tempSeriesRenderer.setFillPoints(true);
        tempSeriesRenderer.setColor(Color.WHITE);
        tempSeriesRenderer.setStroke(BasicStroke.SOLID);
        tempSeriesRenderer.setLineWidth(2);
        mRenderer.addSeriesRenderer(tempSeriesRenderer);

        double point[] = new double[2];
        point[0] = time_series.getX(index);
        // Two points 1 ms apart from y -1000 to 1000 draw a nearly vertical white line through any
        // visible weight range.
        tempSeries.add(point[0], -1000);
        point[0] = time_series.getX(index) + 1000;
        tempSeries.add(point[0], 1000);

        selectCurrentPoint();
        setTitle();
        mChartView.repaint();
    }

    /**
     * select lowest point
     *
     */
    private void selectLowestPoint() {
        if (time_series.getItemCount() == 0) {
            return;
        }
        // Starts from the first reading; strict comparison keeps the earliest of equal lowest
        // readings.
        double lowestPoint = time_series.getY(0);
        int tempId = 0;
        for (int i = 0; i < time_series.getItemCount(); i++) {
            if (time_series.getY(i) < lowestPoint) {
                tempId = i;
                lowestPoint = time_series.getY(i);
            }
        }
        lowSeries.clear();
        lowSeries.add(time_series.getX(tempId), time_series.getY(tempId));
    }

    /**
     * select current point
     *
     */
    private void selectCurrentPoint() {
        selectedSeries.clear();
        // With no readings there is no point to select.
        if (time_series.getItemCount() == 0) {
            return;
        }
        // Marks the reading at index, which setRenderer or setSelection has chosen.
        selectedSeries.add(time_series.getX(index), time_series.getY(index));
    }

    /**
     * set title for chart
     *
     */
    private void setTitle() {

        // The title names the selected reading, so without readings there is none.
        if (!session.getHasProfile() || time_series.getItemCount() == 0) {
            return;
        }
        String userName = profile.getName();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        String selectedDate = sdf.format((long) time_series.getX(index));
        String currentWeight = new FormatString().FormatWeight((float) time_series.getY(index), getContext());
        String currentBMI = String.format(Locale.getDefault(), "%.1f", new Equations().getBMI((float) time_series.getY(index), profile.getHeight()));
        String expected_date = sdf.format(profile.getTarget_date());

        // Once a gain goal is reached (current weight at or above target), the expected date
        // becomes the date of the last reading equal to the current weight; if start and target
        // are equal the target date stays.
        if (profile.getTarget_weight() > profile.getStart_weight()) {
            if (profile.getCurrent_weight() >= profile.getTarget_weight()) {
                for (int i = 0; i < history.size(); i++) {
                    if (profile.getCurrent_weight() == history.get(i).getCurrent_weight()) {

                        long long_value = Long.parseLong(history.get(i).getCurrent_date());
                        expected_date = sdf.format(long_value);
                    }
                }
            }
        } else if (profile.getStart_weight() > profile.getTarget_weight()) {
            if (profile.getCurrent_weight() <= profile.getTarget_weight()) {
                for (int i = 0; i < history.size(); i++) {
                    if (profile.getCurrent_weight() == history.get(i).getCurrent_weight()) {
                        expected_date = sdf.format(Long.parseLong(history.get(i).getCurrent_date()));
                    }
                }
            }
        }
        // Lines are joined with HTML breaks, and converting the Spanned text back to a String
        // turns them into line breaks, giving a three-line title: name, selected reading, expected
        // date.
        String tempTitle = userName + "<br />" + selectedDate + ": " + getString(R.string.weight) + ": "
                + currentWeight + " " + getString(R.string.and) + " " + getString(R.string.bmi)
                + ": " + currentBMI + "<br />"
                + getString(R.string.expected_date) + ": " + expected_date;
        Spanned s = Html.fromHtml(tempTitle);
        String title = String.valueOf(s);

        mRenderer.setChartTitle(title);
    }
}
