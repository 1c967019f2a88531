package util

import com.mivarex.dynamicisland.App

object DpUtil {

    /** [dp] in pixels for the app's display density, rounded. */
    @JvmStatic
    fun toPx(dp: Float): Int =
        (dp * App.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
