/*
 * No-op button listener for ChangePasswordFragment's message dialog; the alert closes itself on
 * click and the fragment argument is ignored.
 */
package com.elberex.peres.fragments;

import android.content.DialogInterface;

// PERFORMS NO FUNCTION, DOES NOTHING
final class EmptyDialogListener implements DialogInterface.OnClickListener {
    EmptyDialogListener(ChangePasswordFragment fragment) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {

    }
}
