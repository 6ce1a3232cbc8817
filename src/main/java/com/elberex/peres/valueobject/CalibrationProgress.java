package com.elberex.peres.valueobject;

import java.util.List;

/**
 * How much a run of sensor readings still moves: the noise is the spread between the highest and
 * the lowest carbon monoxide value, in the readings' own unit.
 */
public final class CalibrationProgress {
    /**
     * Kept as given, not copied: later changes to the list show up in later getChNoise() calls.
     */
    private List<MeasurementsResults> values;

    public CalibrationProgress(List<MeasurementsResults> values) {
        this.values = values;
    }

    /**
     * 0 for no readings or for readings that all agree.
     */
    public double getChNoise() {
        if (this.values.isEmpty()) {
            return 0;
        }
        double min = Double.MAX_VALUE;
        // -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double and would
        // break all-negative readings.
        double max = -Double.MAX_VALUE;
        for (MeasurementsResults result : this.values) {
            min = Math.min(min, result.getCarbonMonoxide());
            max = Math.max(max, result.getCarbonMonoxide());
        }
        // E.g. readings 1.2, 3.5 and 2.0 give 3.5 - 1.2 = 2.3; one NaN reading makes the result
        // NaN.
        return max - min;
    }
}
