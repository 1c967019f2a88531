// Stand-in for the wheel picker library: a time of day (hour, minute, second).
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class TimeEntity {
    private final int hour;
    private final int minute;
    private final int second;

    private TimeEntity(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static TimeEntity now() {
        Calendar c = Calendar.getInstance();
        return new TimeEntity(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
