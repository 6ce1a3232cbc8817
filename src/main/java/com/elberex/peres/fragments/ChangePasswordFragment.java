package com.elberex.peres.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elberex.peres.R;

/**
 * Fragment that lets the user change the password of the profile.
 */
public final class ChangePasswordFragment extends Fragment {
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;

    private View findView(int id) {
        // Valid only after onCreateView has returned a view; before that getView() is null.
        return this.getView().findViewById(id);
    }

    /**
     * Shows a simple message using the builtin Android alert dialog.
     *
     * @param title A string for the title of the message
     * @param message A string for the body of the message
     */
    public final void showMessage(final String title, final String message) {
        android.app.AlertDialog alert = new android.app.AlertDialog.Builder(
                this.getActivity()).create();
        alert.setTitle(title);
        alert.setMessage(message);
        // A single neutral OK button; its listener does nothing, so the click only closes the
        // alert.
        alert.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "OK",
                new EmptyDialogListener(this));
        alert.show();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_password, container,
                false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The battery icon comes from a shared layout and may be absent; it is hidden only when
        // present.
        if (findView(R.id.imageBattery) != null) {
            ImageView imgBattery = (ImageView) findView(R.id.imageBattery);
            imgBattery.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields are package-private so ChangePasswordClickListener can read them directly.
        this.oldPassword = (EditText) this.findView(R.id.cpOldPassword);
        this.newPassword = (EditText) this.findView(R.id.cpNewPassword);
        this.confirmPassword = (EditText) this.findView(R.id.cpNewPassword2);

        Button changePasswordBtn = (Button) this.findView(R.id.changePassword);
        // Validation and submission happen in the listener, not in the fragment.
        changePasswordBtn
                .setOnClickListener(new ChangePasswordClickListener(this));
    }

}
