/*
 * Shows a seek bar for the stored music delay. onCreate loads AppSettings.musicDelay() into the
 * bar and then attaches MusicDelaySeekListener, which writes each progress change back, but only
 * for VIP users.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import app.device.AppSettings
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import com.warkiz.widget.IndicatorSeekBar
import kotlinx.android.synthetic.main.activity_music_delay.*

class MusicDelayActivity : BaseActivity() {
    class MusicDelaySeekListener : IndicatorSeekBar.OnSeekBarChangeListener {
        override fun onSectionChanged(
            seekBar: IndicatorSeekBar,
            thumbPosOnTick: Int,
            textBelowTick: String,
            fromUserTouch: Boolean
        ) {
        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        }

        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar, thumbPosOnTick: Int) {
        }

        override fun onProgressChanged(
            seekBar: IndicatorSeekBar,
            progress: Int,
            progressFloat: Float,
            fromUserTouch: Boolean
        ) {
            // Non-VIP users can still drag the bar, but nothing is stored, so the bar shows the
            // old delay the next time the screen opens.
            if (!AppSettings.isVip()) {
                return
            }
            AppSettings.setMusicDelay(progress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_delay)
        setTitleText("音乐悬停")
        // The stored value is loaded before the listener is attached, so loading it does not call
        // setMusicDelay.
        seek_rest.setProgress(AppSettings.musicDelay().toFloat())
        seek_rest.setOnSeekChangeListener(MusicDelaySeekListener())
    }
}
