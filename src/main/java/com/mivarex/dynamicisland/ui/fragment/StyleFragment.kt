/*
 * Lets the user tune the floating ring's position, size, spacing and animation width with seek
 * bars, saving every change to AppSettings and redrawing it through FloatRingWindow. onLazyLoad
 * may first apply a stored config for this device's model, then loads the saved values into the
 * bars, and only then attaches the listeners. A resumed flag, set by onResume and by any bar
 * change, decides whether onPause calls FloatRingWindow.resetRing. Two listeners keep the stored
 * values ordered: animation width stays at or above spacing, and spacing at or above size.
 */
package com.mivarex.dynamicisland.ui.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.ui.view.AccurateSeekBar
import com.mivarex.dynamicisland.util.ConfigInfo
import app.device.AppSettings
import app.device.getScreenWidth

class StyleFragment : LazyLoadFragment() {
    private var resumed = false
    private var text: String? = null
    private var extras = HashMap<String, Any>()
    private var spacing = AppSettings.getSpacing()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The text argument written by newInstance is read back here; a fragment built without
            // arguments keeps text null.
            text = requireArguments().getString("text")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_one, container, false)
    }

    //加载数据
    @SuppressLint("ClickableViewAccessibility")
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (AppSettings.isEnabled() && !AppSettings.isConfigured()) run {
            // Presets come before custom configs, so when both have an entry for this model the
            // preset is the one applied.
            val configs = AppSettings.getPresetConfigs().toMutableList()
            configs.addAll(AppSettings.getCustomConfigs())

            val matching: MutableList<ConfigInfo> = ArrayList()

            for (config in configs) {
                if (config.model == Build.MODEL) {
                    matching.add(config)
                }
            }
            // Only the first match is applied; with no config for Build.MODEL nothing is changed.
            if (matching.isNotEmpty()) {
                applyConfigAndRefresh(matching[0])
            }
        }

        // Each bar is looked up with view?, so a missing view or bar skips that bar instead of
        // throwing.
        val seekBarX = view?.findViewById<AccurateSeekBar?>(R.id.posx_seek_bar)
        if (seekBarX != null) {
            seekBarX.setProgress(AppSettings.getPosX())
        }
        val seekBarY = view?.findViewById<AccurateSeekBar?>(R.id.posy_seek_bar)
        if (seekBarY != null) {
            seekBarY.setProgress(AppSettings.getPosY())
        }
        val seekBarSize = view?.findViewById<AccurateSeekBar?>(R.id.size_seek_bar)
        if (seekBarSize != null) {
            seekBarSize.setProgress(AppSettings.getSize())
        }
        val seekBarAnimationWidth = view?.findViewById<AccurateSeekBar?>(R.id.animation_width)
        if (seekBarAnimationWidth != null) {
            // Animation width can range up to the full screen width, e.g. 0 to 1080 on a 1080 px
            // wide screen; the maximum is set before the saved value is loaded.
            seekBarAnimationWidth.setMaxVal(getScreenWidth())
        }
        if (seekBarAnimationWidth != null) {
            seekBarAnimationWidth.setProgress(AppSettings.getAnimationWidth())
        }
        val seekBarSpacing = view?.findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)
        if (seekBarSpacing != null) {
            // Spacing is capped at half the screen width, e.g. 540 on a 1080 px screen.
            seekBarSpacing.setMaxVal(getScreenWidth() / 2)
        }
        if (seekBarSpacing != null) {
            seekBarSpacing.setProgress(AppSettings.getSpacing())
        }

        // Unlike the lookups above, requireView throws if the view is gone; a double tap sets the
        // width to 40 percent of the screen, e.g. 1080 * 0.4 = 432.
        requireView().findViewById<AccurateSeekBar>(R.id.animation_width).setonDoubleClick(object : AccurateSeekBar.OnDoubleClickListener {
            override fun onDoubleClick(ev: MotionEvent) {
                requireView().findViewById<AccurateSeekBar>(R.id.animation_width).setProgress((getScreenWidth() * 0.4).toInt())
            }
        })
        // Listeners are attached only after the saved values are loaded, so the setProgress calls
        // above run before any listener exists.
        bindSeekBarListeners()
    }

    /**
     * Writes the config into settings and redraws the ring so the change shows at once.
     */
    fun applyConfigAndRefresh(info: ConfigInfo) {
        info.applyConfig()
        FloatRingWindow.showBlueState()
    }

    fun bindSeekBarListeners() {
        val seekBarX = view?.findViewById<AccurateSeekBar?>(R.id.posx_seek_bar)
        if (seekBarX != null) {
            // The listeners ignore fromUser, so every progress change the bar reports is saved and
            // marks the fragment resumed.
            seekBarX.setOnProgressChanged { progress: Int,
                               fromUser: Boolean ->
                setResumed(true)
                AppSettings.setPosX(progress)
                FloatRingWindow.showBlueState()
            }
        }
        val seekBarY = view?.findViewById<AccurateSeekBar?>(R.id.posy_seek_bar)
        if (seekBarY != null) {
            seekBarY.setOnProgressChanged { progress: Int,
                               fromUser: Boolean ->
                setResumed(true)
                AppSettings.setPosY(progress)
                FloatRingWindow.showBlueState()
            }
        }
        val seekBarAnimationWidth = view?.findViewById<AccurateSeekBar?>(R.id.animation_width)
        if (seekBarAnimationWidth != null) {
            seekBarAnimationWidth.setOnProgressChanged { progress: Int,
                                                 fromUser: Boolean ->
                AppSettings.setAnimationWidth(progress)
                setResumed(true)
                AppSettings.setAnimationWidthChanged(true)
                // the animation width may not be smaller than the spacing
                if (AppSettings.getAnimationWidth() < AppSettings.getSpacing()) {
                    // With spacing 300 and the bar dragged to 200, the stored width becomes 300;
                    // this listener does not move the bar itself.
                    AppSettings.setAnimationWidth(AppSettings.getSpacing())
                }
                FloatRingWindow.showBlueState(-2f)
            }
        }
        val seekBarSize = view?.findViewById<AccurateSeekBar?>(R.id.size_seek_bar)
        if (seekBarSize != null) {
            seekBarSize.setOnStopTracking { }
        }
        if (seekBarSize != null) {
            seekBarSize.setOnProgressChanged { progress: Int,
                                          fromUser: Boolean ->
                setResumed(true)
                AppSettings.setSize(progress)
                FloatRingWindow.showBlueState()
            }
        }
        val seekBarSpacing = view?.findViewById<AccurateSeekBar?>(R.id.spacing_seek_bar)
        if (seekBarSpacing != null) {
            seekBarSpacing.setOnStopTracking { }
        }
        if (seekBarSpacing != null) {
            seekBarSpacing.setOnProgressChanged { progress: Int,
                                           fromUser: Boolean ->
                setResumed(true)
                AppSettings.setSpacing(progress)
                // With size 80, any spacing of 80 or below is stored as 80.
                if (AppSettings.getSpacing() <= AppSettings.getSize()) {
                    AppSettings.setSpacing(AppSettings.getSize())
                }
                FloatRingWindow.showBlueState()
            }
        }
    }
    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    override fun onPause() {
        super.onPause()
        // The reset runs only if resumed was set, by onResume or a bar change; clearing it means a
        // second pause without a resume does nothing.
        if (resumed) {
            FloatRingWindow.resetRing()
        }
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        FloatRingWindow.showBlueState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores text under the "text" key that onCreate reads.
         */
        fun newInstance(text: String?): StyleFragment {
            val fragment = StyleFragment()
            val args = Bundle()
            args.putString("text", text)
            fragment.arguments = args
            return fragment
        }
    }
}
