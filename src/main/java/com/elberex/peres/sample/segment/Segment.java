/*
 * Collects graph points that share one line colour and one translucent fill colour, for plotting
 * as one run. The constructor always adds a first sample, and nothing removes points, so a segment
 * is never empty; getPoints copies the list into a new array in insertion order.
 */
package com.elberex.peres.sample.segment;

import com.elberex.peres.sample.Sample;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;

public final class Segment {
    private ArrayList<DataPoint> points = new ArrayList<>();
    private int color;
    private int shadedColor;

    public Segment(Sample sample, int color, int shadedColor) {
        this.color = color;
        this.shadedColor = shadedColor;
        this.addSample(sample);
    }

    /**
     * Safe to index size minus one because every segment starts with one point.
     */
    public final DataPoint getLastPoint() {
        return this.points.get(this.points.size() - 1);
    }

    public final void addSample(Sample sample) {
        this.points.add(new DataPoint(sample.getIndex(), sample.getValue()));
    }

    public final int getColor() {
        return this.color;
    }

    public final int getShadedColor() {
        return this.shadedColor;
    }

    public final DataPoint[] getPoints() {
        DataPoint[] points = new DataPoint[this.points.size()];
        int i = 0;
        for (DataPoint point : this.points) {
            points[i] = point;
            i++;
        }
        return points;
    }
}
