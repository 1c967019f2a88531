// Stand-in for the wheel picker library: a time of day (hour and minute).
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class TimeEntity {
    private final int hour;
    private final int minute;

    private TimeEntity(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public static TimeEntity now() {
        Calendar c = Calendar.getInstance();
        return new TimeEntity(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
