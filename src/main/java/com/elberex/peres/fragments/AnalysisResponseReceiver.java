/*
 * Receives broadcasts from the sensor service and feeds them into the owning MeasurementFragment.
 * Each "FS_R_VALUE" reading is filtered, capped, appended to the fragment's results list and
 * plotted. Once the list reaches requiredCount, a confirmation dialog opens and confirmPending is
 * set until the user presses its button. Hardware id and device MAC replies are stored on the
 * fragment, where AnalysisTask reads them; any other response is only logged.
 */
package com.elberex.peres.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.R;
import com.elberex.peres.valueobject.MeasurementsResults;

public final class AnalysisResponseReceiver extends BroadcastReceiver {
    private MeasurementFragment owner;

    public AnalysisResponseReceiver(MeasurementFragment owner) {
        this.owner = owner;
    }


    @Override
    @SuppressWarnings("HardCodedStringLiteral")
    public void onReceive(Context context, Intent intent) {
        String response = intent.getStringExtra("FS_RESPONSE");
        switch (response) {
            case "FS_R_VALUE":
                double rvalue = Double.parseDouble(intent.getStringExtra("FS_R_VALUE"));
                // Readings at or below 1 are dropped, and so is any reading that arrives after the
                // analysis task was cancelled; a null task does not block a reading.
                if(null != owner.analysisTask && owner.analysisTask.isCancelled() || rvalue <= 1) {
                    return;
                }
                // The index is the count before adding, so it is the position the new reading will
                // take.
                owner.index = owner.results.size();

                // The first four readings (index 0 to 3) only raise maxValue, and later readings
                // are capped to it. For example, with a max of 5.2, a reading of 6.0 is stored as
                // 5.2.
                if(owner.index <= 3) {
                    if(owner.maxValue < rvalue) {
                        owner.maxValue = rvalue;
                    }
                } else {
                    LogUtils.log("TWF: CURRENT VALUE " + rvalue + ", MAX: " + owner.maxValue);
                    if(rvalue > owner.maxValue) {
                        LogUtils.log("TWF: OVERIDE VALUE FROM " + rvalue + ", TO: " + owner.maxValue);
                        rvalue = owner.maxValue;
                    }
                }

                MeasurementsResults tmp = new MeasurementsResults();
                tmp.setCarbonMonoxide(rvalue);
                owner.results.add(tmp);

                // While the chart is not ready, the first accepted reading initializes it with the
                // server bounds and keeps it hidden; it becomes visible once requiredCount
                // readings exist.
                if(!owner.ready) {
                    owner.initialize(owner.bounds, tmp.getCarbonMonoxide());
                    owner.chart.setVisibility(View.GONE);
                } else if(owner.results.size() >= owner.requiredCount) {
                    owner.chart.setVisibility(View.VISIBLE);
                }

                // ready is read again here, after any initialize call above.
                if(owner.ready) {
                    owner.addValue(tmp.getCarbonMonoxide());
                }

                // Equality rather than >= shows the dialog once, at exactly requiredCount
                // readings. confirmPending stops AnalysisTask from requesting values until
                // ResetConfirmListener clears it.
                if(owner.results.size() == owner.requiredCount) {
                    owner.confirmPending = true;
                    AlertDialog confirmDialog = new AlertDialog.Builder(owner.getActivity()).create();
                    confirmDialog.setTitle(owner.getString(R.string.measurements_confirm_dialog_title));
                    confirmDialog.setMessage(owner.getString(R.string.measurements_confirm_dialog_message));
                    confirmDialog.setButton(DialogInterface.BUTTON_NEUTRAL, owner.getString(R.string.measurements_confirm_dialog_button), new ResetConfirmListener(owner));
                    confirmDialog.show();
                }
                break;
            case "FS_HW_ID":
                // Once this is non-empty, AnalysisTask stops asking for it and sends it with the
                // analysis.
                owner.hardwareId = intent.getStringExtra("FS_HW_ID");
                break;

            case "FS_DEVICE_MAC":
                owner.deviceMac = intent.getStringExtra("FS_DEVICE_MAC");
                break;
            default:
                LogUtils.log(String.format("COMMAND NOT VALID: %s, data: %s", intent.getStringExtra("FS_RESPONSE"),
                        intent.getStringExtra("FS_RESPONSE_DATA")));
                break;
        }

    }
}
