package app.util

import android.app.Activity

/**
 * Keeps the list of created activities; BaseActivity registers in onCreate and unregisters in
 * onDestroy.
 */
class ActivityTracker private constructor() {
    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = instance
    }
}
