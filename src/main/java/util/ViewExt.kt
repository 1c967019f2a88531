package util

import android.view.View

/** Whether the view's own visibility is VISIBLE (its parents are not looked at). */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
