package picker

import android.app.Activity
import android.app.AlertDialog
import callback.OnTimeSelectedListener
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout

/**
 * A dialog holding a time wheel; confirming passes the selected time to the listener.
 */
class TimePickerDialog(private val activity: Activity) {
    val wheelLayout: TimeWheelLayout = TimeWheelLayout(activity)
    private var listener: OnTimeSelectedListener? = null
    private var dialog: AlertDialog? = null

    fun setOnTimeSelectedListener(listener: OnTimeSelectedListener) {
        this.listener = listener
    }

    fun show() {
        if (activity.isFinishing) {
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle("选择时间")
            .setView(wheelLayout)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                listener?.onTimeSelected(
                    wheelLayout.selectedHour,
                    wheelLayout.selectedMinute,
                    wheelLayout.selectedSecond
                )
            }
            .create()
        dialog?.show()
    }
}
