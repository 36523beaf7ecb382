/*
 * Builds a dialog by hand each time show() is called: a bar with cancel and submit text buttons, a
 * thin line and a row of NumberPicker wheels. The setters only store colours, texts and limits,
 * which take effect on the next show(). The wheels start from the selected array, and every wheel
 * change reruns limitDays to narrow the month and day ranges. Submit reads the wheels into a copy
 * of that array before calling the listener.
 */
package com.lanvotra.youliao.zidingyi.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bottom dialog with year, month and day wheels (and hour and minute unless the time mode is
 * NONE), a cancel and a submit button on a top bar. Submit hands the chosen values to the listener.
 */
public class DateTimePicker {
    /**
     * Time mode value that leaves only the three date wheels.
     */
    public static final int NONE = -1;
    private final Activity activity;
    private final int timeMode;
    /**
     * The latest year that can be picked; the year wheel runs from ten years before it up to it.
     */
    private int endYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
    private int endMonth = 12;
    private int endDay = 31;
    /**
     * Year, month (1–12), day, hour and minute, in wheel order. show() starts the wheels from
     * here, and on submit the hour and minute come from here when their wheels are hidden.
     */
    private final int[] selected = new int[5];
    private int topBackgroundColor = 0xFFFFFFFF;
    private int lineColor = 0xFFDDDDDD;
    private int selectedTextColor = 0xFF000000;
    private int cancelTextColor = 0xFF000000;
    private int submitTextColor = 0xFF000000;
    private int pressedTextColor = 0xFF888888;
    private int backgroundRes;
    private int gravity = Gravity.BOTTOM;
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private OnDateTimePickListener listener;

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(int year, int month, int day, int hour, int minute);
    }

    /**
     * @param dateMode 0, year month day
     * @param timeMode NONE hides hour and minute
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1; hour and minute start at 0.
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0);
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /**
     * The wheels draw every value in the selected colour.
     */
    public void setUnSelectedTextColor(int color) {
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setBackgroundRes(int resId) {
        backgroundRes = resId;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    /**
     * The latest day that can be picked; the earliest is 1 January ten years before.
     */
    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
        selected[3] = hour;
        selected[4] = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) root.setBackgroundResource(backgroundRes);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(topBackgroundColor);
        TextView cancel = button(cancelText, cancelTextColor);
        TextView submit = button(submitText, submitTextColor);
        bar.addView(cancel);
        // A zero-width view with weight 1 takes the spare room, pushing submit to the right edge.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        // A one-pixel line between the bar and the wheels.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheels = new LinearLayout(activity);
        root.addView(wheels);
        ArrayList<NumberPicker> pickers = new ArrayList<>();
        // Only the first three, or all five, rows of ranges and selected are used.
        int count = timeMode == NONE ? 3 : 5;
        // Rows match the order of selected; the day range starts at 31 and is cut by limitDays.
        int[][] ranges = {{endYear - 10, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < count; i++) {
            NumberPicker picker = new NumberPicker(activity);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            picker.setValue(selected[i]);
            // NumberPicker.setTextColor exists only from API 29, so older devices keep the theme's
            // colour.
            if (Build.VERSION.SDK_INT >= 29) picker.setTextColor(selectedTextColor);
            // Any wheel change can alter the month and day limits, so every wheel goes through
            // limitDays. pickers is filled as the loop runs, and the listener reads it only after
            // the loop has finished.
            picker.setOnValueChangedListener((p, oldVal, newVal) -> limitDays(pickers));
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers.add(picker);
        }
        // Applies the limits to the starting values before the dialog shows.
        limitDays(pickers);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // Cloned so that hidden hour and minute keep their stored values and selected itself
            // stays unchanged; the next show() starts from it again.
            int[] value = selected.clone();
            for (int i = 0; i < pickers.size(); i++) value[i] = pickers.get(i).getValue();
            // Only this subtype receives a result; a listener of the bare interface, or none, gets
            // nothing.
            if (listener instanceof OnYearMonthDayTimePickListener) {
                ((OnYearMonthDayTimePickListener) listener).onDateTimePicked(value[0], value[1], value[2], value[3], value[4]);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the root's own background show.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(CharSequence text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        // The pressed state comes first because a ColorStateList takes the first matching set, and
        // the empty set matches any state.
        tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, color}));
        // 12dp in pixels; for example, at density 3 that is 36px on every side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Keeps the month and day wheels within the month's length and the range end.
     */
    private void limitDays(ArrayList<NumberPicker> pickers) {
        // With fewer than three wheels there is no month and day to limit.
        if (pickers.size() < 3) return;
        int year = pickers.get(0).getValue();
        // NumberPicker.setMaxValue pulls the current value down to the new maximum, so the month
        // read next is already in range.
        pickers.get(1).setMaxValue(year == endYear ? endMonth : 12);
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 keeps a short month from rolling into the next one while its length is
        // read.
        calendar.set(year, pickers.get(1).getValue() - 1, 1);
        // For example, February 2024 gives 29 and February 2023 gives 28.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, with the range ending on 15 June of endYear, June of that year offers days
        // 1 to 15.
        if (year == endYear && pickers.get(1).getValue() == endMonth) days = Math.min(days, endDay);
        pickers.get(2).setMaxValue(days);
    }
}
