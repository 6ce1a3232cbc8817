/*
 * Charts measured values as colored, shaded segments. initialize must run first: it builds a
 * SegmentBuilder from the bounds and starting value, finds the GraphView and draws the axes. Each
 * addValue raises the builder's bound, adds the value, redraws the axes and then adds one series
 * per segment. The x axis is fixed at 0 to 20, and PercentLabelFormatter labels it as percentages.
 */
package com.elberex.peres.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.peres.R;
import com.elberex.peres.clients.Response.Bounds;
import com.elberex.peres.sample.segment.Segment;
import com.elberex.peres.sample.segment.SegmentBuilder;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/**
 * Shows the measured values as shaded segments on a chart.
 */
public class ChartFragment extends Fragment {
    /**
     * This fragment's chart, set each time initialize runs.
     */
    protected GraphView chart;
    /**
     * Set only by initialize; addValue and drawChart both read it, so they need initialize to have
     * run.
     */
    private SegmentBuilder data;
    /**
     * Turned true only at the end of initialize, marking that the chart and builder are in place.
     */
    boolean ready = false;

    int maxX = 20;
    int index = 0;

    public void addValue(final double num) {
        // The bound is raised before the value is stored and before the redraw, so the y axis line
        // and the viewport top already cover the new value.
        this.data.raiseBound(num);
        this.data.addValue(num);
        // drawChart removes every series, so every segment from the builder is added again on each
        // call, not just the new one.
        this.drawChart();
        for (Segment segment : this.data.getSegments()) {
            LineGraphSeries<DataPoint> nSeries = new LineGraphSeries<DataPoint>();
            nSeries.resetData(segment.getPoints());
            nSeries.setColor(segment.getColor());
            nSeries.setBackgroundColor(segment.getShadedColor());
            nSeries.setDrawBackground(true);
            // Thickness 10 against 2 for the axis lines keeps the data visually distinct from the
            // axes.
            nSeries.setThickness(10);
            this.chart.addSeries(nSeries);
        }
    }

    protected final View findView(final int resid) {
        return this.getView().findViewById(resid);
    }

    // Clears the chart and draws its axis lines and labels
    private void drawChart() {
        chart.removeAllSeries();
        chart.getGridLabelRenderer().setLabelFormatter(
                new PercentLabelFormatter(this));
        chart.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
        LineGraphSeries<DataPoint> base = new LineGraphSeries<DataPoint>();
        series.setColor(Color.LTGRAY);
        base.setColor(Color.LTGRAY);
        base.setThickness(2);
        series.setThickness(2);
        // A vertical line at x 0 from 0 up to the current max bound acts as the y axis.
        DataPoint[] points = new DataPoint[] {
                new DataPoint(0, 0),
                new DataPoint(0, data.getMaxBound()) };
        // Six points along y 0 from x 0 to 20 form the baseline, matching the fixed viewport width
        // of 20.
        DataPoint[] basePoints = new DataPoint[] {
                new DataPoint(0, 0),
                new DataPoint(4, 0),
                new DataPoint(8, 0),
                new DataPoint(12, 0),
                new DataPoint(16, 0),
                new DataPoint(20, 0) };
        base.resetData(basePoints);
        series.resetData(points);
        chart.getGridLabelRenderer().setHorizontalLabelsColor(Color.LTGRAY);
        chart.getGridLabelRenderer().setGridColor(Color.WHITE);
        chart.getGridLabelRenderer().setVerticalLabelsVisible(false);
        // Manual bounds stop the viewport from rescaling to the series; the top follows the
        // builder's max bound.
        chart.getViewport().setXAxisBoundsManual(true);
        chart.getViewport().setYAxisBoundsManual(true);
        chart.getViewport().setMaxX(20);
        chart.getViewport().setMaxY(data.getMaxBound());
        chart.addSeries(series);
        chart.addSeries(base);
    }

    public final void initialize(Bounds bounds, final double startingValue) {
        data = new SegmentBuilder(bounds, startingValue);
        // findView uses getView, so initialize only works after the view has been created.
        chart = (GraphView) findView(R.id.chart);
        drawChart();
        this.ready = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        android.app.AlertDialog alert = new android.app.AlertDialog.Builder(getActivity()).create();
        // The back icon returns to the previous screen
        findView(R.id.icoBack)
            .setOnClickListener(new ChartBackClickListener(this));
    }
}
