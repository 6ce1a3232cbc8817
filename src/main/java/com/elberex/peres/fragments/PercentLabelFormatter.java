/*
 * Formats chart axis labels: x values are multiplied by 5 and get a percent sign, so x 20 is
 * formatted from 100; y labels become empty strings.
 */
package com.elberex.peres.fragments;

import com.jjoe64.graphview.DefaultLabelFormatter;

final class PercentLabelFormatter extends DefaultLabelFormatter {
    PercentLabelFormatter(ChartFragment fragment) {

    }

    public final String formatLabel(double value, boolean isValueX) {
        String nStr = "";

        if (isValueX) {
            nStr = super.formatLabel(value * 5, true) + "%";
        }
        return nStr;
    }
}
