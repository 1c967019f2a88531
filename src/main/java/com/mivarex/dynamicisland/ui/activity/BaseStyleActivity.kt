/*
 * Lets the user tune the floating ring's X and Y position, size and spacing. The seek bars are
 * filled from AppSettings in onCreate and again in onResume, so values changed elsewhere show up,
 * while the listeners are attached once. Leaving the screen calls FloatRingWindow.resetRing. Every
 * view lookup is null-tolerant, so a layout lacking one of the bars just skips it.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import androidx.annotation.CallSuper
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.view.AccurateSeekBar
import app.device.AppSettings
import app.device.getScreenWidth

/**
 * Seek bars for ring position, size and spacing. Each change with fromUser set is written to
 * AppSettings and the ring is redrawn at once.
 */
class BaseStyleActivity : BaseActivity() {
    val layoutRes: Int = R.layout.activity_base_style

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        syncSeekBarsFromSettings()
        initSeekBarListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy on every destroy, including recreation after a
        // configuration change.
        FloatRingWindow.resetRing()
    }

    override fun onResume() {
        super.onResume()
        syncSeekBarsFromSettings()
    }

    @CallSuper
    fun syncSeekBarsFromSettings() {
        findViewById<AccurateSeekBar?>(R.id.posx_seek_bar)?.setProgress(AppSettings.getPosX())
        findViewById<AccurateSeekBar?>(R.id.posy_seek_bar)?.setProgress(AppSettings.getPosY())
        findViewById<AccurateSeekBar?>(R.id.size_seek_bar)?.setProgress(AppSettings.getSize())
        // The max is set before the progress; on a 1080 px wide screen the spacing bar runs up to
        // 540.
        findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)?.setMaxVal(getScreenWidth() / 2)
        findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)?.setProgress(AppSettings.getSpacing())
    }

    @CallSuper
    fun initSeekBarListeners() {
        // Only changes with fromUser set are saved and redrawn.
        findViewById<AccurateSeekBar?>(R.id.posx_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (fromUser) {
                AppSettings.setPosX(progress)
                FloatRingWindow.showBlueState()
            }
        }
        findViewById<AccurateSeekBar?>(R.id.posy_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (fromUser) {
                AppSettings.setPosY(progress)
                FloatRingWindow.showBlueState()
            }
        }
        // Empty stop-tracking listener; all the work happens in the progress callback.
        findViewById<AccurateSeekBar?>(R.id.size_seek_bar)?.setOnStopTrackingListener {}
        findViewById<AccurateSeekBar?>(R.id.size_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (fromUser) {
                AppSettings.setSize(progress)
                FloatRingWindow.showBlueState()
            }
        }
        findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)?.setOnStopTrackingListener {}
        findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)?.setOnProgressChangedListener { progress, fromUser ->
            if (fromUser) {
                AppSettings.setSpacing(progress);
                // Spacing may not be smaller than the ring size
                if (AppSettings.getSpacing() <= AppSettings.getSize()) {
                    AppSettings.setSpacing(AppSettings.getSize());
                }
                FloatRingWindow.showBlueState()
            }
        }
    }
}
