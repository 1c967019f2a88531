/*
 * Reads and writes each app setting in the SharedPreferences file "settings", fetched from the
 * application context on every access, so this object caches nothing. Each getter passes a default
 * that holds until its setter runs. Writes use apply(), so they are visible in memory at once and
 * reach disk in the background. Aliases in a group read the same key, so one setter changes what
 * all of that group's readers return. Config lists are stored as one JSON string through Gson, and
 * package lists as string sets wrapped in StoredSet.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.util.ConfigInfo
import remote.UserManager

/**
 * The app's settings in SharedPreferences. Several names read or write the same key; each group
 * below is one stored value.
 */
object AppSettings {
    private const val POS_X = "pos_x"
    private const val POS_Y = "pos_y"
    private const val SIZE = "size"
    private const val SPACING = "spacing"
    private const val ANIMATION_WIDTH = "animation_width"
    private const val WIDTH_CHANGED = "animation_width_changed"
    private const val START_TIME = "start_time"
    private const val STOP_TIME = "stop_time"
    private const val DND_MODE = "dnd_mode"
    private const val NEAR = "near"
    private const val LINGDONG = "lingdong"
    private const val SWITCH = "switch"
    private const val NOTIFICATION = "notification"
    private const val ISPOW = "ispow"
    private const val ISPOW1 = "ispow1"
    private const val SELECTED_PACKAGES = "selected_packages"
    private const val SMS_PACKAGES = "sms_packages"
    private const val MUSIC_DELAY = "music_delay"
    private const val HIDE = "hide"
    private const val BACKGROUND_APP = "background_app"
    private const val BACKGROUND_POPUP = "background_popup"
    private const val PRIVACY = "privacy_agreed"
    private const val UPDATE = "update_required"
    private const val CONFIGS = "configs"
    private const val CALL_NOTIFY = "call_notify"
    private const val APP_NOTIFY = "app_notify"
    private const val BLUETOOTH_PROMPT = "bluetooth_prompt"
    private const val REPEAT_COUNT = "repeat_count"
    private const val PRESET_FILE = "preset_configs.json"

    /**
     * Looked up again on each access. App.getContext() reads a lateinit field that App.onCreate
     * assigns, so any accessor used before then throws.
     */
    private val prefs: SharedPreferences
        get() = App.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val gson = Gson()

    private fun int(key: String, def: Int) = prefs.getInt(key, def)
    private fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    private fun bool(key: String, def: Boolean) = prefs.getBoolean(key, def)
    private fun putBool(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * The !! holds because every caller passes a non-null default, and this object only ever
     * stores non-null strings.
     */
    private fun string(key: String, def: String) = prefs.getString(key, def)!!
    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** A stored string set; add and remove write it back at once. */
    private class StoredSet(private val key: String) : AbstractMutableSet<String>() {
        // Copied into a new HashSet because the set SharedPreferences returns must not be changed.
        // Each call reads the store again, so every member sees the latest write.
        private fun values(): Set<String> = HashSet(prefs.getStringSet(key, emptySet())!!)
        private fun store(values: Set<String>) = prefs.edit().putStringSet(key, values).apply()
        override val size get() = values().size
        override fun contains(element: String) = element in values()
        override fun iterator(): MutableIterator<String> = values().toMutableSet().iterator()
        // True only when the element was missing, and only then is a new set with it stored.
        // Adding a duplicate writes nothing and returns false.
        override fun add(element: String) = (element !in values()).also { if (it) store(values() + element) }
        // True only when the element was present, and only then is the set without it stored.
        // Removing an absent element writes nothing.
        override fun remove(element: String) = (element in values()).also { if (it) store(values() - element) }
    }

    // x
    fun getPosX() = int(POS_X, 300)
    /**
     * Default 300 until written; positionX reads the same pos_x key.
     */
    fun setPosX(x: Int) = putInt(POS_X, x)
    fun positionX() = getPosX()

    // y
    fun getPosY() = int(POS_Y, 20)
    /**
     * Default 20 until written; positionY reads the same pos_y key.
     */
    fun setPosY(y: Int) = putInt(POS_Y, y)
    fun positionY() = getPosY()

    // size
    fun getSize() = int(SIZE, 80)
    /**
     * minSize reads this same size key, default 80.
     */
    fun setSize(size: Int) = putInt(SIZE, size)
    fun minSize() = getSize()

    // spacing
    fun getSpacing() = int(SPACING, 100)
    fun setSpacing(spacing: Int) = putInt(SPACING, spacing)
    fun getSpacingWidth() = getSpacing()
    /**
     * setSpacingWidth writes the spacing key too, and getSpacingWidth and ringSize read it, so all
     * four share one value with a default of 100.
     */
    fun setSpacingWidth(spacing: Int) = setSpacing(spacing)
    fun ringSize() = getSpacing()

    // animation width
    fun getAnimationWidth() = int(ANIMATION_WIDTH, 432)
    fun setAnimationWidth(width: Int) = putInt(ANIMATION_WIDTH, width)
    /**
     * maxSize is the animation width, default 432.
     */
    fun maxSize() = getAnimationWidth()
    fun setAnimationWidthChanged(changed: Boolean) = putBool(WIDTH_CHANGED, changed)
    /**
     * isConfigured reads only the changed flag, not the width. It turns true only after
     * setAnimationWidthChanged(true), whatever width is stored.
     */
    fun isConfigured() = bool(WIDTH_CHANGED, false)

    // do-not-disturb mode: the island shows only in this window, "H:m"
    fun getStartTime() = string(START_TIME, "7:0")
    /**
     * Stored as given, without checks. The defaults "7:0" and "23:0" are in the H:m form that
     * TimeRangeUtil.isInRange parses.
     */
    fun setStartTime(time: String) = putString(START_TIME, time)
    fun startTime() = getStartTime()
    fun getEndTime() = string(STOP_TIME, "23:0")
    /**
     * The setter says stop, while the readers getEndTime, stopTime and endTime say end. All of
     * them use the stop_time key.
     */
    fun setStopTime(time: String) = putString(STOP_TIME, time)
    fun stopTime() = getEndTime()
    fun endTime() = getEndTime()
    fun isDndMode() = bool(DND_MODE, false)
    fun setDndMode(on: Boolean) = putBool(DND_MODE, on)
    /**
     * isScheduled and isTimeRangeEnabled both return the dnd_mode flag, default off.
     */
    fun isScheduled() = isDndMode()
    fun isTimeRangeEnabled() = isDndMode()

    // near
    fun isNearEnabled() = bool(NEAR, false)
    fun setNearEnabled(on: Boolean) = putBool(NEAR, on)
    /**
     * hideWhenNear and allowWhenNear return the same near flag, so they are always equal.
     */
    fun hideWhenNear() = isNearEnabled()
    fun allowWhenNear() = isNearEnabled()

    // switches
    fun isLingdong() = bool(LINGDONG, true)
    /**
     * Each flag in this group reads true until its setter stores false. The alias next to a flag
     * reads the same key.
     */
    fun setLingdong(on: Boolean) = putBool(LINGDONG, on)
    fun isMusicEnabled() = isLingdong()
    fun isSwitchEnabled() = bool(SWITCH, true)
    fun setSwitchEnabled(on: Boolean) = putBool(SWITCH, on)
    fun isFloatEnabled() = isSwitchEnabled()
    fun isNotificationEnabled() = bool(NOTIFICATION, true)
    fun setNotificationEnabled(on: Boolean) = putBool(NOTIFICATION, on)
    fun isIspowEnabled() = bool(ISPOW, true)
    fun setIspowEnabled(on: Boolean) = putBool(ISPOW, on)
    fun isPowerEnabled() = isIspowEnabled()
    fun isIspow1Enabled() = bool(ISPOW1, true)
    fun setIspow1Enabled(on: Boolean) = putBool(ISPOW1, on)
    fun isChargeEnabled() = isIspow1Enabled()
    fun isCallNotifyEnabled() = bool(CALL_NOTIFY, true)
    fun setCallNotifyEnabled(on: Boolean) = putBool(CALL_NOTIFY, on)
    fun isAppNotifyEnabled() = bool(APP_NOTIFY, true)
    fun setAppNotifyEnabled(on: Boolean) = putBool(APP_NOTIFY, on)
    /**
     * This object only writes this key; no getter here reads it.
     */
    fun setBluetoothPromptEnabled(on: Boolean) = putBool(BLUETOOTH_PROMPT, on)
    /**
     * Default 3; nothing in this object writes repeat_count.
     */
    fun repeatCount() = int(REPEAT_COUNT, 3)

    // chosen packages
    fun selectedPackages(): MutableSet<String> = StoredSet(SELECTED_PACKAGES)
    /**
     * Each call wraps selected_packages in a new StoredSet. getSelectedPackages and
     * getNotifyPackages return the same stored set typed read-only, so a package chosen for one
     * shows up in both.
     */
    fun getSelectedPackages(): Set<String> = selectedPackages()
    fun getNotifyPackages(): Set<String> = selectedPackages()
    /**
     * A separate key, so it shares no entries with the selected packages.
     */
    fun smsPackages(): MutableSet<String> = StoredSet(SMS_PACKAGES)

    // music hover seconds
    fun musicDelay() = int(MUSIC_DELAY, 0)
    /**
     * musicHideSeconds reads this same value, default 0.
     */
    fun setMusicDelay(seconds: Int) = putInt(MUSIC_DELAY, seconds)
    fun musicHideSeconds() = musicDelay()

    // hide from recents
    fun isHideEnabled() = bool(HIDE, false)
    fun setHideEnabled(on: Boolean) = putBool(HIDE, on)
    /**
     * isHideFromRecents returns the hide flag, default off.
     */
    fun isHideFromRecents() = isHideEnabled()

    /**
     * Property over background_app, default false; setBackgroundAppOpened only assigns it.
     */
    var isBackgroundAppAllowed: Boolean
        get() = bool(BACKGROUND_APP, false)
        set(value) = putBool(BACKGROUND_APP, value)
    fun setBackgroundAppOpened(opened: Boolean) {
        isBackgroundAppAllowed = opened
    }
    /**
     * Separate key background_popup, default false.
     */
    var isBackgroundPopupAllowed: Boolean
        get() = bool(BACKGROUND_POPUP, false)
        set(value) = putBool(BACKGROUND_POPUP, value)

    // privacy consent
    fun isPrivacyAgreed() = bool(PRIVACY, false)
    fun setPrivacyAgreed(agreed: Boolean) = putBool(PRIVACY, agreed)
    /**
     * isServiceEnabled and isEnabled both return the consent flag, so they report false until
     * setPrivacyAgreed(true).
     */
    fun isServiceEnabled() = isPrivacyAgreed()
    fun isEnabled() = isPrivacyAgreed()

    fun isUpdateRequired() = bool(UPDATE, false)
    /**
     * Default false until written.
     */
    fun setUpdateRequired(required: Boolean) = putBool(UPDATE, required)

    /**
     * True when either the VIP flag or the vip1 flag of the current user is set.
     */
    fun isVip() = UserManager.currentUser().let { it.isVIP || it.isVip1 }

    // Flags nothing turns off.
    val isAppPermissionGranted = true
    /**
     * These return constants and read no stored key.
     */
    fun isPermissionHintEnabled() = true
    fun isNotificationTipNeeded() = true

    // configs
    fun getConfigs(): Array<ConfigInfo> =
        gson.fromJson(string(CONFIGS, "[]"), Array<ConfigInfo>::class.java)
    /**
     * Replaces the whole stored list. An empty array stores "[]", which is also the default, so
     * getConfigs then returns an empty array.
     */
    fun setConfigs(configs: Array<ConfigInfo>) = putString(CONFIGS, gson.toJson(configs))
    /**
     * Custom configs are the stored ones, as a list copy.
     */
    fun getCustomConfigs(): List<ConfigInfo> = getConfigs().toList()
    /**
     * Reads and parses the asset file on each call; use closes the reader even when parsing
     * throws. A missing asset makes open throw.
     */
    fun getPresetConfigs(): List<ConfigInfo> =
        App.getContext().assets.open(PRESET_FILE).reader().use { gson.fromJson(it, Array<ConfigInfo>::class.java) }.toList()

    /**
     * getScreenWidth() divided by the display density.
     */
    fun screenWidthDp(): Double = getScreenWidth() / App.getContext().resources.displayMetrics.density.toDouble()
}
