package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import app.device.AppSettings
import app.util.BrowserLauncher
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity

/**
 * The launcher screen. With consent given it asks for the permissions; BaseActivity shows the
 * consent otherwise. After the permission answer it opens MainActivity and closes.
 */
open class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (AppSettings.isPrivacyAgreed()) {
            requestRequiredPermissions()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        BrowserLauncher.launch(this)
        finish()
    }
}
