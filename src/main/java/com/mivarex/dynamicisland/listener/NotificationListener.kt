/*
 * Runs as the notification listener that feeds the floating ring window with music and
 * notification events. Once connected, and if music is enabled, it tracks active media sessions
 * through one shared MediaController.Callback and also registers a legacy RemoteController. Both
 * paths write trackTitle and albumArt, and a playing state posts updateFloatCover to the main
 * thread after 300 ms, while paused or stopped states hide the music view. Posted notifications
 * from configured packages are shown as icons, gated by checkPlaybackAllowed. A static instance
 * reference is set on connect and cleared on destroy or disconnect.
 */
package com.mivarex.dynamicisland.listener

import android.annotation.SuppressLint
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.MediaMetadataRetriever
import android.media.RemoteControlClient
import android.media.RemoteController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import app.device.AppSettings
import app.device.TimeRangeUtil
import app.device.weakLazy
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class NotificationListener : NotificationListenerService(), RemoteController.OnClientUpdateListener {

    companion object {
        /**
         * The reference is non-null only between onListenerConnected and the next onDestroy or
         * onListenerDisconnected.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: NotificationListener? = null
            private set

        fun hasInstance() = instance != null
    }

    /**
     * Blocks the caller on a latch while one proximity reading is taken on a fresh HandlerThread.
     * It returns false when there is no sensor manager or proximity sensor, or when no reading
     * arrives in time.
     */
    fun isProximityNear(): Boolean {
        val sensorManager = App.getContext().getSystemService(SensorManager::class.java) ?: return false
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return false
        // This is written on the sensor thread and read only after the latch wait, so no reading
        // leaves it false.
        var isNear = false
        // The first reading is awaited for at most 500 ms before the looper quits; then the
        // listener is unregistered, also when no reading came.
        val firstReading = CountDownLatch(1)
        val thread = HandlerThread("sensor-lis")
        thread.start()
        val looper = thread.looper
        val handler = Handler(looper)
        val listener =
            object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    event ?: return
                    try {
                        // Only a reading of exactly 0 counts as near, so a value such as 5.0 means
                        // far. An empty values array throws, the exception is swallowed, and the
                        // result stays false.
                        isNear = event.values[0] == 0F
                    } catch (e: Throwable) {
                    }
                    // Unregistering inside the first event means only one reading is ever used.
                    sensorManager.unregisterListener(this)
                    firstReading.countDown()
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                }
            }
        sensorManager.registerListener(
            listener,
            sensor,
            SensorManager.SENSOR_DELAY_FASTEST,
            handler
        )
        firstReading.await(500, TimeUnit.MILLISECONDS)
        sensorManager.unregisterListener(listener)
        // Quitting the looper lets the HandlerThread started for this call end, so repeated calls
        // do not pile up threads.
        looper.quitSafely()
        return isNear
    }

    /**
     * The list is replaced wholesale on each session change and in registerSessionListener.
     * registerCallbacks dereferences it with `!!`, so it must be set before that call.
     */
    private var controllers: List<MediaController>? = null
    /**
     * One callback object is created on the first registerCallbacks and reused for every
     * controller, which lets onStartCommand unregister the same object from each of them.
     */
    private var callback: MediaController.Callback? = null
    private var sessionsListener: MediaSessionManager.OnActiveSessionsChangedListener? = null
    var remoteController: RemoteController? = null
    /**
     * This is shared by the session callback and the RemoteController path, and whichever wrote
     * last is what updateFloatCover shows.
     */
    private var trackTitle: String = ""

    /**
     * Posted to the main looper, so the float window is updated from the main thread.
     */
    private val coverUpdater = Runnable {
        updateFloatCover()
    }

    private val noopRunnable = Runnable { }

    private val handler by weakLazy { Handler(Looper.getMainLooper()) }

    // Returns null when the notification should not be shown
    fun checkPlaybackAllowed(): Unit? {
        if (!AppSettings.isNotificationEnabled()) return null
        if (isProximityNear() && !AppSettings.allowWhenNear()) return null
        // Checks run in order: the notification setting, then proximity (which may block briefly),
        // then the time range. The first failing check returns null.
        val calendar = Calendar.getInstance()
        // The current time is built without zero padding. For example, 09:05 becomes "9:5" and is
        // matched against the "start-end" string made from the two stored times.
        if (AppSettings.isTimeRangeEnabled() && !TimeRangeUtil.isInRange(
                "${AppSettings.getStartTime()}-${AppSettings.getEndTime()}",
                "${calendar[Calendar.HOUR_OF_DAY]}:${calendar[Calendar.MINUTE]}"
            )
        ) return null
        return Unit
    }

    /**
     * Subscribes to session changes and also loads the sessions already active, so the callback
     * reaches existing sessions as well as ones that appear later.
     */
    fun registerSessionListener() {
        val mediaSessionManager =
            getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager
        val component =
            ComponentName(this, NotificationListener::class.java)

        // One listener at a time: an earlier call's listener is removed before this one is added.
        unregisterSessionListener()
        sessionsListener = object : MediaSessionManager.OnActiveSessionsChangedListener {
            override fun onActiveSessionsChanged(mediaControllers: List<MediaController>?) {
                // Each change replaces controllers with the full new list and runs
                // registerCallbacks on it. The assignment and registration are repeated once for
                // every controller in the list.
                for (mediaController in mediaControllers!!) {
                    // Inside the anonymous object, `this` is the listener itself, so this block
                    // locks a different object than the service-level block below.
                    synchronized(this) {
                        this@NotificationListener.controllers = mediaControllers
                        registerCallbacks()
                    }
                }
            }
        }
        mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener!!, component)
        // Locking the service ties the assignment and registration to the same monitor used by the
        // @Synchronized updateFloatCover.
        synchronized(this@NotificationListener){
            this@NotificationListener.controllers=mediaSessionManager.getActiveSessions(component)
            registerCallbacks()
        }
    }

    /** Removes the sessions listener, so a later session change registers no callbacks. */
    private fun unregisterSessionListener() {
        sessionsListener?.let { (getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager).removeOnActiveSessionsChangedListener(it) }
        sessionsListener = null
    }

    /**
     * A NullPointerException during registration counts as failure. Artwork size (100 by 100) and
     * position-check synchronization are set only after a successful registration. An
     * IllegalArgumentException there is printed and otherwise ignored.
     */
    fun registerRemoteController() {
        // A controller from an earlier call is unregistered first, so none stays registered.
        remoteController?.let { (getSystemService(AUDIO_SERVICE) as AudioManager).unregisterRemoteController(it) }
        remoteController = RemoteController(this, this)
        val register: Boolean = try {
            val audio = getSystemService(AUDIO_SERVICE) as AudioManager
            audio.registerRemoteController(remoteController)
        } catch (e: NullPointerException) {
            false
        }
        if (register) {
            try {
                remoteController!!.setArtworkConfiguration(100, 100)
                remoteController!!.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK)
            } catch (ie: IllegalArgumentException) {
                ie.printStackTrace()
            }
        }
    }

    /**
     * Callbacks are attached only on API 21 and above. The callback is created once and then
     * registered on every controller in the current list.
     */
    fun registerCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (mediaController in controllers!!) {
                if (callback == null) {
                    callback = object : MediaController.Callback() {

                        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo?) {
                            super.onAudioInfoChanged(info)
                        }

                        override fun onExtrasChanged(extras: Bundle?) {
                            super.onExtrasChanged(extras)
                        }

                        // The title becomes an empty string when missing. The art may be null, in
                        // which case updateFloatCover uses defaultCover.
                        override fun onMetadataChanged(metadata: MediaMetadata?) {
                            if (null != metadata) {
                                val trackName = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                                trackTitle = trackName ?: ""
                                setAlbumArt(metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART))
                            }
                        }

                        // Only STATE_PLAYING schedules a cover update, and any other state,
                        // buffering included, hides the music view. The RemoteController path
                        // treats buffering as playing.
                        override fun onPlaybackStateChanged(state: PlaybackState?) {
                            state ?: return
                            val isPlaying = state.state == PlaybackState.STATE_PLAYING
                            if (isPlaying) {
                                // The view is drawn 300 ms later from whatever title and art are
                                // stored at that moment, so metadata arriving in between is the
                                // one shown.
                                handler.postDelayed(coverUpdater, 300)
                            } else {
                                FloatRingWindow.hideMusic()
                            }
                        }

                        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
                            super.onQueueChanged(queue)
                        }

                        override fun onQueueTitleChanged(title: CharSequence?) {
                            super.onQueueTitleChanged(title)
                        }

                        override fun onSessionEvent(
                            event: String,
                            extras: Bundle?
                        ) {
                            super.onSessionEvent(event, extras)
                        }
                    }
                }
                mediaController.registerCallback(callback!!)
            }

        }

    }

    /**
     * A clearing client update hides the music view, while a non-clearing one changes nothing.
     */
    override fun onClientChange(clearing: Boolean) {
        if (clearing) FloatRingWindow.hideMusic()
    }

    private var albumArt :Bitmap?=null

    fun setAlbumArt(bitmap: Bitmap?){
        albumArt = bitmap
    }

    /**
     * Shows the current title with the stored art, or with defaultCover when no art is stored.
     */
    @Synchronized fun updateFloatCover(){
        if (albumArt != null) {
            FloatRingWindow.showMusic(trackTitle, albumArt!!)
        } else FloatRingWindow.showMusic(trackTitle, defaultCover)
    }


    override fun onClientMetadataUpdate(metadataEditor: RemoteController.MetadataEditor) {
        // Each path stores the title of the track it reports. A missing title comes back as the
        // string "null", not as Kotlin null.
        trackTitle = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null")
        // Missing artwork falls back to the album resource, which is decoded again on each
        // metadata update.
        albumArt = metadataEditor.getBitmap(
            RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK,
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.album
            ))

        // This uses playbackState as last set by the four-argument state update. States other than
        // the four named ones, including the initial 0, neither show nor hide anything.
        if (playbackState == RemoteControlClient.PLAYSTATE_PLAYING || playbackState == RemoteControlClient.PLAYSTATE_BUFFERING) {
            handler.postDelayed(coverUpdater, 300)
        }else if (playbackState == RemoteControlClient.PLAYSTATE_PAUSED || playbackState == RemoteControlClient.PLAYSTATE_STOPPED) {
            FloatRingWindow.hideMusic()
        }
    }

    /**
     * Only the four-argument onClientPlaybackStateUpdate writes this, and the one-argument
     * overload leaves it unchanged.
     */
    var playbackState: Int = 0

    /**
     * Decoded once, when the service object is constructed, from the application context.
     */
    var defaultCover =
        BitmapFactory.decodeResource(App.getContext().resources, R.mipmap.album)

    override fun onClientPlaybackStateUpdate(state: Int) {
    }

    override fun onClientPlaybackStateUpdate(
        state: Int,
        stateChangeTimeMs: Long,
        currentPosMs: Long,
        speed: Float
    ) {
        playbackState = state
    }

    override fun onClientTransportControlUpdate(transportControlFlags: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the sessions listener here means later session changes register no callback on
        // a destroyed service.
        unregisterSessionListener()
        instance = null
    }

    /**
     * Music tracking starts only if it is enabled at connect time. The instance is published
     * afterwards, whether or not music tracking started.
     */
    override fun onListenerConnected() {
        if (AppSettings.isMusicEnabled()) {
            registerSessionListener()
            registerRemoteController()
        }
        instance = this
    }

    override fun onListenerDisconnected() {
        // On API 24 and above, a rebind is requested. On every version the component is then
        // disabled and re-enabled, and the instance is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(
                ComponentName(
                    this,
                    NotificationListener::class.java
                )
            )
        }
        disableAndReenableComponent()
        instance = null
    }

    /**
     * This is true when the package appears in the system's list of enabled notification listener
     * packages.
     */
    fun isNotificationAccessEnabled(): Boolean {
        val enabledPackages =
            NotificationManagerCompat.getEnabledListenerPackages(this)
        return enabledPackages.contains(packageName)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        sbn ?: return
        // Settings, proximity and time range gate every posted notification before its text is
        // even read.
        if (checkPlaybackAllowed() == null) return
        val extras = sbn.notification.extras
        // The template turns a missing text into the string "null".
        val text = "${extras.getCharSequence(Notification.EXTRA_TEXT)}"
        // Any text containing one of these fragments, or the literal "null", suppresses the
        // notification, so a notification without text is also skipped.
        if (text.contains("语音通话") || text.contains("等待对方接听") || text.contains("null")
            || text.contains("正在呼叫你") || text.contains("视频通话")
        ) return
        // Failures while loading or converting the small icon are printed and dropped, so one bad
        // notification does not stop the listener.
        runCatching {
            // The first configured entry that is a substring of the posting package wins. For
            // example, an entry "chat" matches "com.example.chat". The break then stops further
            // matches.
            for (s in AppSettings.getNotifyPackages()) {
                if (sbn.packageName.contains(s)) {
                    FloatRingWindow.showNotification(
                        sbn.packageName,
                        sbn.notification.smallIcon.loadDrawable(this).toBitmap()
                    )
                    break
                }
            }
        }.exceptionOrNull()?.printStackTrace()
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only an intent with this exact action toggles music tracking. A null intent formats to
        // "null" and falls through.
        if ("${intent?.action}" == "lingdong") {
            // With access granted and music enabled, both paths are registered again. Each
            // registration method first removes its own earlier listener or controller.
            if (isNotificationAccessEnabled() && AppSettings.isMusicEnabled()) {
                registerSessionListener()
                registerRemoteController()
            } else {
                //反注册 remoteController
                if (remoteController != null) {
                    val audio = getSystemService(AUDIO_SERVICE) as AudioManager
                    audio.unregisterRemoteController(remoteController!!)

                    remoteController = null
                }
                // The controllers list and the callback object are kept after unregistering, so a
                // later registerCallbacks reuses the same callback.
                controllers?.forEach {
                    callback?.let { it1 -> it.unregisterCallback(it1) }
                }
                unregisterSessionListener()

            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The component is disabled and then enabled again with DONT_KILL_APP, so the running process
     * survives both state changes.
     */
    fun disableAndReenableComponent() {
        packageManager.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationListener::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationListener::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

}
