/*
 * Handles the confirm dialog's button by clearing confirmPending on the MeasurementFragment, which
 * lets AnalysisTask resume requesting readings.
 */
package com.elberex.peres.fragments;

import android.content.DialogInterface;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
    private MeasurementFragment owner;

    ResetConfirmListener(MeasurementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmPending = false;
    }
}
