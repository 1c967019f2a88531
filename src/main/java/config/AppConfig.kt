package config

import app.device.AppSettings

/**
 * Values the update check brings from the server.
 */
object AppConfig {

    private var appUrl = ""

    /** The download page of the app; null is kept as empty text. */
    @JvmStatic
    fun setAppUrl(url: String?) {
        appUrl = url ?: ""
    }

    /** Whether a newer version is out; stored as AppSettings' update-required flag. */
    @JvmStatic
    fun setHasUpdate(hasUpdate: Boolean) {
        AppSettings.setUpdateRequired(hasUpdate)
    }
}
