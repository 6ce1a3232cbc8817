/*
 * Dialog button listener that cancels the clicked dialog; its constructor ignores the fragment it
 * is given.
 */
package com.elberex.peres.fragments;

import android.content.DialogInterface;

// Cancels the dialog
final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(ResultsFragment fragment) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
