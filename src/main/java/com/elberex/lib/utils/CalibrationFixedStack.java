package com.elberex.lib.utils;

import com.elberex.peres.valueobject.MeasurementsResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the newest readings up to a fixed count; pushing onto a full stack drops the oldest one.
 * Readings arrive on the main thread while the calibration task polls from its worker thread.
 */
public final class CalibrationFixedStack {
    /**
     * Must be at least 1: with 0 the first push finds the empty list full and removeFirst throws.
     */
    private final int size;
    private final LinkedList<MeasurementsResults> values = new LinkedList<>();

    public CalibrationFixedStack(int size) {
        this.size = size;
    }

    public synchronized void push(MeasurementsResults result) {
        // Dropping the oldest first keeps the count at size, so the list never grows past it.
        if (this.values.size() == this.size) {
            this.values.removeFirst();
        }
        this.values.addLast(result);
    }

    public synchronized boolean isFull() {
        return this.values.size() == this.size;
    }

    /**
     * Ready once it holds enough readings for their noise to be judged, which is when it is full.
     */
    public synchronized boolean isReady() {
        return isFull();
    }

    /**
     * A copy of the kept readings, oldest first.
     */
    public synchronized List<MeasurementsResults> getValues() {
        // Callers get a snapshot they can iterate without holding the lock while pushes continue.
        return new ArrayList<>(this.values);
    }

    public synchronized void clear() {
        this.values.clear();
    }
}
