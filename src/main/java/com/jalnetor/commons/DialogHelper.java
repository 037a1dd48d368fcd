/*
 * Static helpers that create and show a time picker or date picker set to the given calendar's
 * fields. Each returns the shown dialog so the caller can keep or dismiss it.
 */
package com.jalnetor.commons;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

public class DialogHelper {

    public static TimePickerDialog showTimePicker(Context context, Calendar calendar, TimePickerDialog.OnTimeSetListener listener) {
        int init_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int init_minute = calendar.get(Calendar.MINUTE);

        // Uses 24-hour mode only when the device's time-format setting asks for it.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, init_hour, init_minute, DateFormat.is24HourFormat(context));
        dialog.show();
        return dialog;
    }

    public static DatePickerDialog showDatePicker(Context context, Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        int init_year = calendar.get(Calendar.YEAR);
        // The zero-based Calendar.MONTH passes straight through, since DatePickerDialog uses the
        // same numbering.
        int init_month = calendar.get(Calendar.MONTH);
        int init_day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, listener, init_year, init_month, init_day);
        dialog.show();
        return dialog;
    }
}
