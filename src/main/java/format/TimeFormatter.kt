package format

import java.util.Locale

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter as WheelTimeFormatter

/**
 * Shows the wheel picker's hours and minutes with two digits ("07").
 */
class TimeFormatter : WheelTimeFormatter {

    override fun formatHour(hour: Int): String = twoDigits(hour)

    override fun formatMinute(minute: Int): String = twoDigits(minute)

    private fun twoDigits(value: Int): String = String.format(Locale.US, "%02d", value)
}
