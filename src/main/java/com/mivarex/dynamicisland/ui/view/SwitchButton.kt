package com.mivarex.dynamicisland.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The app's on/off switch.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
