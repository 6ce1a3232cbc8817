package com.elberex.peres;

/**
 * Helper runnable that invokes the activity's finishWithDevice() step.
 */
final class ScanRefreshRunnable implements Runnable {
    /** Reference to an activity. */
    private SimpleDeviceListActivity activity;

    /**
     * Construct a runnable for scanning for devices.
     * @param activity the Activity responsible for this callback
     */
    ScanRefreshRunnable(final SimpleDeviceListActivity activity) {
        // Holds the activity so the posted run can end the scan screen.
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs whenever posted, so the activity must be able to finish even if no device was
        // picked.
        activity.finishWithDevice();
    }
}
