/*
 * Dialog fragment that opens a DatePickerDialog set to the date in its Calendar and passes the
 * user's choice to the listener it was given. The calendar is read only when the dialog is
 * created, so later changes to it before that point still take effect.
 */
package com.jalnetor.commons;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private Calendar calendar;

    public DatePickerFragment() {
        // Needed by the system to re-create the fragment; the dialog then restores its own date.
        this(Calendar.getInstance(), null);
    }

    public DatePickerFragment(DatePickerDialog.OnDateSetListener listener) {
        this(Calendar.getInstance(), listener);
    }

    public DatePickerFragment(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = CommonUtils.getFragmentActivity(this);
        // Calendar.MONTH is zero-based, the numbering DatePickerDialog also uses, so it passes
        // through unchanged; for March the value is 2.
        int init_year = calendar.get(Calendar.YEAR);
        int init_month = calendar.get(Calendar.MONTH);
        int init_day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(activity, listener, init_year, init_month, init_day);
    }
}
