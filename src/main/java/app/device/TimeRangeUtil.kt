package app.device

import android.content.pm.PackageManager
import android.os.Build

import com.mivarex.dynamicisland.App

import java.util.Locale

object TimeRangeUtil {

    /**
     * Whether [now] ("H:m", unpadded or padded) lies in [range] ("H:m-H:m"). The start is
     * inclusive and the end exclusive; a start after the end wraps past midnight, so
     * "22:0-6:30" holds "23:15" and "3:5". Equal start and end hold nothing. Text that does not
     * parse is never in range.
     */
    @JvmStatic
    fun isInRange(range: String, now: String): Boolean {
        val parts = range.split("-")
        if (parts.size != 2) return false
        val start = toMinutes(parts[0]) ?: return false
        val end = toMinutes(parts[1]) ?: return false
        val current = toMinutes(now) ?: return false
        return if (start <= end) {
            current in start until end
        } else {
            current >= start || current < end
        }
    }

    // "H:m" to minutes of the day, or null when it is not a valid time.
    private fun toMinutes(time: String): Int? {
        val parts = time.trim().split(":")
        if (parts.size != 2) return null
        val hour = parts[0].trim().toIntOrNull() ?: return null
        val minute = parts[1].trim().toIntOrNull() ?: return null
        if (hour !in 0..23 || minute !in 0..59) return null
        return hour * 60 + minute
    }

    /**
     * This app's versionCode, or 0 when the package manager cannot tell.
     */
    @JvmStatic
    fun getVersionCode(): Int {
        val context = App.getContext()
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                info.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /**
     * A byte count as text: under 1 KB in bytes ("512B"), larger ones with one decimal in KB, MB
     * or GB ("1.5MB").
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit])
    }
}
