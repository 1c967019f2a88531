// Stand-in for the Bmob backend SDK: a date held as "yyyy-MM-dd HH:mm:ss" text in the local time zone.
package cn.bmob.v3.datatype;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobDate {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String date;

    public BmobDate(Date date) {
        this.date = new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public String getDate() {
        return date;
    }

    /** Milliseconds since the epoch of a "yyyy-MM-dd HH:mm:ss" text; 0 when it cannot be read. */
    public static long getTimeStamp(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
