/*
 * Empty dialog button handler for the register screen, so a press only triggers the dialog's
 * default dismissal.
 */
package com.elberex.peres;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnClickListener {
    RegisterDismissListener(final RegisterActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {}
}
