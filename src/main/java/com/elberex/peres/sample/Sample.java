/*
 * Pairs an integer position with a double reading, both set once in the constructor and only read
 * back through getters.
 */
package com.elberex.peres.sample;

public final class Sample {
    private int index;
    private double value;

    public Sample(int index, double value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }

    public final double getValue() {
        return value;
    }
}
