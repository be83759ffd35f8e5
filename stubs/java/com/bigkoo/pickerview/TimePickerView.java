// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a date picker, here the system's
// DatePickerDialog, set up by a chained Builder; "确定" reports the chosen day (at 00:00) to the
// OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Calendar initial = Calendar.getInstance();
        if (builder.startDate != null && initial.before(builder.startDate)) {
            initial = builder.startDate;
        }
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The View argument is always null here because this stub's show() takes no view,
                // whereas the library's show(View) passes that view on to the listener.
                builder.listener.onTimeSelect(new GregorianCalendar(year, month, dayOfMonth).getTime(), null);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (builder.startDate != null) {
            dialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            dialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        }
        if (builder.bgColor != null) {
            dialog.getDatePicker().setBackgroundColor(builder.bgColor);
        }
        if (builder.titleText != null && builder.titleText.length() > 0) {
            dialog.setTitle(builder.titleText);
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", dialog);
        dialog.show();
        if (builder.submitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String titleText;
        private Integer submitColor;
        private Integer cancelColor;
        private Integer bgColor;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        /**
         * The earliest and latest days that can be picked; either may be null (no limit).
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The system dialog always picks a year, month and day (what the callers ask for), so
         * this has no effect.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /**
         * The system dialog keeps its own title bar, text and divider look, so this has no
         * effect.
         */
        public Builder setTitleBgColor(int color) {
            return this;
        }

        /**
         * The system dialog keeps its own title bar, text and divider look, so this has no
         * effect.
         */
        public Builder setTitleSize(int size) {
            return this;
        }

        /**
         * The system dialog keeps its own title bar, text and divider look, so this has no
         * effect.
         */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        /**
         * The system dialog keeps its own title bar, text and divider look, so this has no
         * effect.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
