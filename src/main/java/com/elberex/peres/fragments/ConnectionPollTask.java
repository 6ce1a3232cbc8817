/*
 * Keeps the sensor connected for MainFragment in the background. It waits for a device to be
 * selected and asks the service to connect every 3 seconds until owner.sensorConnected is set.
 * Then, each second, it requests the battery level, an R value and, until owner.firmwareLoaded is
 * set, the firmware version. Those flags are set by FoodSnifferResponseReceiver when the service
 * replies, so this loop only sends requests. It stops on cancel, when permissionDenied becomes
 * true, or on a send error, which onPostExecute shows.
 */
package com.elberex.peres.fragments;

import android.os.AsyncTask;

import com.elberex.peres.MainActivity;

/**
 * Asynchronous task used by {@link MainFragment} to keep the sensor connected and poll it.
 */
public final class ConnectionPollTask extends AsyncTask<Void, Void, Void> {
    /**
     * MainFragment holder.
     */
    private MainFragment owner;
    /**
     * Set by a send failure, then shown once and cleared by onPostExecute.
     */
    private String errorMessage = null;

    /**
     * Creates ConnectionPollTask.
     *
     * @param owner a MainFragment instance
     */
    public ConnectionPollTask(MainFragment owner) {
        this.owner = owner;
    }

    /**
     * Connects to the sensor and polls it until the task is cancelled or permission is denied.
     */
    private Void pollConnection() {
        while(!isCancelled() && !((MainActivity) owner.getActivity()).permissionDenied) {
            // Rechecks every 3 seconds while no device is selected.
            while(!isCancelled() && !((MainActivity) owner.getActivity()).hasSelectedDevice() && !((MainActivity) owner.getActivity()).permissionDenied) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Rechecked after each wait so that cancel or denial ends the task before any connect
            // attempt.
            if(isCancelled() || ((MainActivity) owner.getActivity()).permissionDenied) return null;
            // connect
            while(!isCancelled() && !owner.sensorConnected && !((MainActivity) owner.getActivity()).permissionDenied) {
                try {
                    ((MainActivity) owner.getActivity()).sendActionWithParam("FS_CONNECT",
                            ((MainActivity) owner.getActivity()).getSelectedDevice());
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if(isCancelled() || ((MainActivity) owner.getActivity()).permissionDenied) return null;
            // communication
            try {
                ((MainActivity) owner.getActivity()).sendAction("FS_GET_BATTERY_LEVEL");
                ((MainActivity) owner.getActivity()).sendActionWithParam("FS_GET_R_VALUE", "r");
                // Asks for firmware only until a version reply has set firmwareLoaded.
                if(!owner.firmwareLoaded) {
                    ((MainActivity)owner.getActivity()).sendAction("FS_GET_FIRMWARE");
                }
            } catch(Exception e) {
                errorMessage = e.getMessage();
                return null;
            }

            try {
                // One poll round per second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return pollConnection();
    }

    @Override
    protected void onPostExecute(Void result) {
        if(errorMessage != null) {
            ((MainActivity) owner.getActivity()).showErrorDialog("Error", errorMessage);
            errorMessage = null;
        }
    }
}
