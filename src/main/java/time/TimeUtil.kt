package time

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity

object TimeUtil {

    /** The current time as the wheel picker's entity. */
    @JvmStatic
    fun now(): TimeEntity = TimeEntity.now()
}
