/*
 * Shows the about screen. A long press on the contact field copies its text to the clipboard. Two
 * text links each open a web page through BrowserLauncher. Which page of each pair is opened
 * depends only on whether the app_name string resource equals a fixed literal, so the choice
 * follows the resource set active at run time.
 */
package com.mivarex.dynamicisland.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import app.util.BrowserLauncher

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<EditText>(R.id.contact).setOnLongClickListener(View.OnLongClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The listener returns false, so the long press is not consumed and the EditText's own
            // long-press handling still runs after the copy.
            cmb.text = findViewById<EditText>(R.id.contact).text.toString()
            false
        })
        findViewById<TextView>(R.id.user).setOnClickListener(View.OnClickListener { onUserOnClick(it) })
        findViewById<TextView>(R.id.owen).setOnClickListener(View.OnClickListener { onOwenOnClick(it) })
    }

    private fun onOwenOnClick(view: View?) {
        // The comparison is made on every click, not cached, and any app_name that differs from
        // the literal takes the else branch.
        if (resources.getString(R.string.app_name) == "灵动岛") {
            BrowserLauncher.openUrl(this, "https://island-app.example/app/dynamicislandprivacy.html")
        } else {
            BrowserLauncher.openUrl(this, "https://island-app.example/app/dynamicislandprivacy1.html")
        }

    }

    private fun onUserOnClick(view: View?) {
        if (resources.getString(R.string.app_name) == "灵动岛") {
            BrowserLauncher.openUrl(this, "https://island-app.example/app/dynamicislanduser.html")
        } else {
            BrowserLauncher.openUrl(this, "https://island-app.example/app/dynamicislanduser1.html")
        }
    }
}
