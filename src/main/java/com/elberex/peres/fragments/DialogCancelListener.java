package com.elberex.peres.fragments;

import android.content.DialogInterface;

/**
 * OnClickListener which cancels the dialog on which this listener is attached.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * Creates a new DialogCancelListener.
     *
     * @param fragmentArg fragment from which the DialogCancelListener is created.
     */
    DialogCancelListener(final HistoryFragment fragmentArg) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Cancelling rather than dismissing also fires any cancel listener set on the dialog; the
        // fragment given to the constructor is not kept.
        dialog.cancel();
    }
}
