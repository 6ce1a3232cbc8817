package com.elberex.peres.fragments;

import android.os.AsyncTask;

import com.elberex.peres.MainActivity;

/**
 * ConnectionWatcherTask keeps reconnecting to the Bluetooth device while it
 * is disconnected and requests an R value once per second until cancelled.
 */
public final class ConnectionWatcherTask extends AsyncTask<Void, Void, Void> {
    private ResultsFragment fragment;
    private String errorMessage = null;

    /**
     * @param fragment Results fragment hosting the ConnectionWatcherTask
     */
    public ConnectionWatcherTask(final ResultsFragment fragment) {
        super();
        this.fragment = fragment;
        this.errorMessage = null;
    }

    // Reconnect every three seconds while disconnected, then poll the R value
    private Void watchConnection() {
        // Each pass first reconnects while the device is disconnected, then asks for one R value
        // and waits one second.
        while (!isCancelled()) {
            // sensorConnected is set by BluetoothStatusReceiver on the main thread; this loop only
            // leaves once it turns true, permission is denied or the task is cancelled.
            while (!isCancelled() && !fragment.sensorConnected
                    && !((MainActivity) fragment.getActivity()).permissionDenied) {
                try {
                    ((MainActivity) fragment.getActivity()).sendActionWithParam("FS_CONNECT",
                            ((MainActivity) fragment.getActivity()).getSelectedDevice());
                    // Three seconds between connect attempts; an interruption only prints the
                    // trace and the loop goes on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                ((MainActivity) fragment.getActivity()).sendActionWithParam(
                        "FS_GET_R_VALUE", "r");
            } catch (Exception e) {
                // Any failure in sending stops the watcher; the message is shown later in
                // onPostExecute.
                this.errorMessage = e.getMessage();
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void[] params) {
        return watchConnection();
    }

    /**
     * onPostExecute does not run if the task was cancelled, so errors seen after cancel are never
     * shown.
     */
    @Override
    protected final void onPostExecute(final Void result) {
        if (this.errorMessage != null) {
            ((MainActivity) fragment.getActivity()).showErrorDialog("Error",
                    this.errorMessage);
            this.errorMessage = null;
        }
    }
}
