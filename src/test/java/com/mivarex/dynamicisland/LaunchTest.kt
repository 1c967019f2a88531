/*
 * A single Robolectric test walks the launch by hand: it answers each step's UI through shadows,
 * drains the main looper after clicks, and takes the intent that SplashActivity started to build
 * MainActivity. The splash has to be answered in a set order, consent before the permission
 * result, because the test reads the request the splash made after consent. The finished screen is
 * then walked for visible text and drawn into a bitmap with native graphics.
 */
package com.mivarex.dynamicisland

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.device.AppSettings
import com.mivarex.dynamicisland.ui.activity.MainActivity
import com.mivarex.dynamicisland.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The start of the program as Android runs it: App, then the launcher SplashActivity, the privacy
 * consent, the permission answer and MainActivity with its three tabs. Prints what the main screen
 * shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    @Test
    fun startsThroughConsentToMainScreenWithThreeTabs() {
        // Confirms Robolectric created App as the application, so its startup ran before the
        // splash was built.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // setup() takes the splash through create, start and resume, so the consent dialog must
        // already be up; if no dialog was shown this is null and the next line throws.
        val consent = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(consent.isShowing)
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs what the positive click posted, so the saved consent is checked only after those
        // tasks ran.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppSettings.isPrivacyAgreed())

        // The user answers the permission request.
        val request = shadowOf(splash).lastRequestedPermission
        // IntArray of the request's size is all zeros, PackageManager.PERMISSION_GRANTED for every
        // requested permission, so this answers as a full grant.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        assertTrue(splash.isFinishing)

        // Takes the intent the splash started; passing it to buildActivity gives MainActivity the
        // same extras.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<RadioGroup>(R.id.tabs_rg)
        assertEquals(3, tabs.childCount)
        assertFalse(main.isFinishing)

        val root = main.window.decorView
        println("Main screen:")
        printViews(root, "  ")
        savePicture(root)
    }

    /**
     * Depth-first walk with a flat indent; an invisible view hides its whole subtree, and only
     * TextViews (and subclasses such as Button) with non-blank text are printed.
     */
    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (text != null) println("$indent${view.javaClass.simpleName}: $text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), indent)
    }

    private fun savePicture(root: View) {
        // Width and height are raised to at least 1 because createBitmap throws on a zero size if
        // the decor view was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
