/*
 * Turns readings into coloured graph segments: each addValue call gives the reading the next
 * running index, picks a green, yellow or red band from the threshold and the two bound fractions,
 * then extends the last segment or starts a new one when the colour changes. raiseBound only ever
 * increases the threshold, which moves the band limits for later readings but leaves earlier
 * segments as they are.
 */
package com.elberex.peres.sample.segment;

import android.graphics.Color;

import com.elberex.peres.clients.Response.Bounds;
import com.elberex.peres.sample.Sample;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;

public final class SegmentBuilder {
    private final Bounds bounds;
    private ArrayList<Segment> segments = new ArrayList<>();
    private int sampleCount = 0;
    private double threshold;

    public SegmentBuilder(Bounds bounds, double threshold) {
        this.bounds = bounds;
        this.threshold = threshold;
    }

    public final ArrayList<Segment> getSegments() {
        return this.segments;
    }

    public final void addValue(double value) {
        Sample sample = new Sample(this.sampleCount++, value);

        double mValue = sample.getValue();
        // With threshold 100 and fractions 0.2 and 0.5, bound1 is 80 and bound2 is 50, so 85 is
        // green, 60 yellow and 50 red.
        double bound1 = this.threshold - this.bounds.getCarbonMonoxide1() * this.threshold;
        double bound2 = this.threshold - this.bounds.getCarbonMonoxide2() * this.threshold;

        // Pick the colour band (green, yellow, red) the value falls into
        int color, shadedColor;
        if(mValue >= bound1) {
            color = Color.rgb(0, 153, 0);
            shadedColor = Color.argb(51, 0, 153, 0);
        } else if(mValue > bound2) {
            color = Color.rgb(255, 255, 0);
            shadedColor = Color.argb(51, 255, 255, 0);
        } else {
            color = Color.rgb(255, 0, 0);
            shadedColor = Color.argb(51, 255, 0, 0);
        }

        int[] cols = {color, shadedColor};

        if(this.segments.size() == 0) {
            this.segments.add(new Segment(sample, cols[0], cols[1]));
        } else if (this.segments.get(this.segments.size() - 1).getColor() == cols[0]) {
            this.segments.get(this.segments.size() - 1).addSample(sample);
        } else {
            // A new segment starts at the previous segment's last point so the lines join up
            DataPoint last = this.segments.get(this.segments.size() - 1).getLastPoint();
            // The cast loses nothing because every x value came from an int index.
            Segment newSegment = new Segment(new Sample((int) last.getX(), last.getY()), cols[0], cols[1]);

            newSegment.addSample(sample);

            this.segments.add(newSegment);
        }
    }

    public final double getMaxBound() {
        // Ten percent above the threshold, so 100 gives 110.
        return this.threshold + this.threshold * 0.1;
    }

    public final void raiseBound(double newBound) {
        // Values at or below the current threshold are ignored.
        if(this.threshold < newBound) {
            this.threshold = newBound;
        }
    }
}
