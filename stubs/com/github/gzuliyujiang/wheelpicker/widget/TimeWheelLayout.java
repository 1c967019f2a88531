// Stand-in for the wheel picker library's TimeWheelLayout: two NumberPickers (hour 0-23, minute 0-59) in a row.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public TimeWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Kept only; both modes show hour and minute. */
    public void setTimeMode(int timeMode) {
    }

    public void setTimeFormatter(final TimeFormatter f) {
        if (f == null) {
            hourPicker.setFormatter(null);
            minutePicker.setFormatter(null);
            return;
        }
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return f.formatHour(value);
            }
        });
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return f.formatMinute(value);
            }
        });
    }

    public void setDefaultValue(TimeEntity t) {
        if (t != null) {
            hourPicker.setValue(t.getHour());
            minutePicker.setValue(t.getMinute());
        }
    }

    /** Kept only; the two wheels are independent. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
    }

    public int getSelectedHour() {
        return hourPicker.getValue();
    }

    public int getSelectedMinute() {
        return minutePicker.getValue();
    }

    /**
     * Always 0 in this stub, which has no second wheel, unlike the library's layout, which can
     * show one.
     */
    public int getSelectedSecond() {
        return 0;
    }
}
