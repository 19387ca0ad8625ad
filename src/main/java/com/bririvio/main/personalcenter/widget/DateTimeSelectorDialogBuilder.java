/*
 * Shows a platform date picker that opens on the current date and hands the chosen day to an
 * optional listener as a zero-padded string. Callers get an instance from getInstance_2, set the
 * listener, then call show; the builder itself is the dialog's date-set callback.
 */
package com.bririvio.main.personalcenter.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，选定后以 yyyy-MM-dd 交给 OnSaveListener
 */
public class DateTimeSelectorDialogBuilder implements DatePickerDialog.OnDateSetListener {

    private Activity activity;
    private OnSaveListener onSaveListener;

    private DateTimeSelectorDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只选年月日
     */
    public static DateTimeSelectorDialogBuilder getInstance_2(Activity activity) {
        return new DateTimeSelectorDialogBuilder(activity);
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so it is passed
        // through unchanged.
        new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onSaveListener != null) {
            // The picker reports months from 0, hence month + 1: month index 2 with day 5 formats
            // as -03-05 after a year padded to four digits.
            onSaveListener.onSaveSelectedDate(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }
}
