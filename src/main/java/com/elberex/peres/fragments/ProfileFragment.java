/*
 * Shows and edits the signed-in user's profile. Once the view exists it looks up its fields, wires
 * listeners and starts ProfileLoadTask, which later fills the fields and sets user. The birthday
 * field takes no typing and changes only through DatePickerFragment, which calls onDateSet because
 * this fragment is its target. UpdateProfileListener collects edits into updatedUser and
 * ProfileUpdateTask sends them.
 */
package com.elberex.peres.fragments;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;

public final class ProfileFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Package-private so the load task and the update listener in this package can fill and read
     * these views directly.
     */
    EditText fullNameField;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    EditText placeField;
    EditText occupationField;
    EditText birthdayField;
    Button changePasswordButton;
    FoodSnifferUser user;
    /**
     * Built once with the fragment and reused on every update click, so a value a later click does
     * not set, such as gender, carries over.
     */
    FoodSnifferUser updatedUser = new FoodSnifferUser();

    private View findView(int resourceId) {
        return getView().findViewById(resourceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView batteryLevel = (ImageView) findView(R.id.imageBattery);
        // findView returns null when the layout has no such view, hence the check.
        if (batteryLevel != null) batteryLevel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fullNameField = (EditText) findView(R.id.profileFullName);
        maleRadio = (RadioButton) findView(R.id.profileGenderMale);
        femaleRadio = (RadioButton) findView(R.id.profileGenderFemale);
        placeField = (EditText) findView(R.id.profilePlace);
        occupationField = (EditText) findView(R.id.profileOccupation);

        birthdayField = (EditText) findView(R.id.profileBirthday);
        // A null key listener blocks typing, so the value can only come from the date picker
        // opened by the listeners below.
        birthdayField.setKeyListener(null);

        birthdayField.setOnClickListener(new BirthdayClickListener(this));
        birthdayField.setOnFocusChangeListener(new BirthdayFocusListener(this));

        changePasswordButton = (Button) findView(R.id.changePassword);
        changePasswordButton.setOnClickListener(new ChangePasswordListener(this));
        ((Button) findView(R.id.updateButton)).setOnClickListener(new UpdateProfileListener(this));
        String loginIdentity = AppPreferences.getInstance(getActivity()).getLoginIdentity();
        final FoodSnifferApiClient foodSnifferApiClient = new FoodSnifferApiClient(AppPreferences.getInstance(getActivity()).getApiUrl(), null);
        new ProfileLoadTask(this, foodSnifferApiClient, loginIdentity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showDatePicker(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        // The target is how DatePickerFragment finds the OnDateSetListener it casts to, so
        // onDateSet below receives the choice.
        newFragment.setTargetFragment(this, 0);
        //Get previous from birthday
        if (!((EditText) v).getText().toString().isEmpty()) {

            String[] dateArray = ((EditText) v).getText().toString().split("-");

            // Text such as 1990-03-05 yields three numeric parts; the month stays 1-based here
            // because DatePickerFragment subtracts one. Any other shape opens the picker on today.
            if (dateArray.length == 3) {
                Bundle args = new Bundle();
                args.putInt("year", Integer.valueOf(dateArray[0]));
                args.putInt("month", Integer.valueOf(dateArray[1]));
                args.putInt("day", Integer.valueOf(dateArray[2]));
                newFragment.setArguments(args);
            }
        }
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0-based; adding one and zero-padding gives the form showDatePicker
        // parses back, so year 1990, month 2, day 5 becomes 1990-03-05.
        final int monthRect = month + 1;
        birthdayField.setText(year + "-" + (monthRect < 10 ? "0" + monthRect : monthRect) + "-" +
                (day < 10 ? "0" + day : day));
    }
}
