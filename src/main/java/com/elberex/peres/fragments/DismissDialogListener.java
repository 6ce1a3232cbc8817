/*
 * Dialog button listener whose click does nothing; the AlertDialog closes itself after the click,
 * and the constructor ignores its fragment.
 */
package com.elberex.peres.fragments;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(ResultsFragment fragment) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // PERFORMS NO FUNCTION, SIMPLY DISMISSES DIALOG
    }
}
