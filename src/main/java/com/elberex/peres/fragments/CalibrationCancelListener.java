package com.elberex.peres.fragments;

import android.content.DialogInterface;

/**
 * Cancels the calibration task when the user cancels its progress dialog.
 */
final class CalibrationCancelListener implements DialogInterface.OnCancelListener {
    private CalibrationTask task;

    CalibrationCancelListener(final CalibrationTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, by a back press or a touch outside it, is what stops the task.
        task.cancel(true);
    }
}
