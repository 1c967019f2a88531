package com.mivarex.dynamicisland.floatwindow

import android.util.Log

/** Logs this text as an error under the tag "FloatRingWindow". */
fun String.e() {
    Log.e("FloatRingWindow", this)
}
