/*
 * Main screen with three pages, home, style and mine, in a ViewPagerSlide driven by a bottom
 * RadioGroup. Checking a radio button selects the page. The page-change listener is empty, so
 * swiping does not update the radio buttons. On each resume it restarts the notification listener
 * when settings say the service is on but no listener instance exists. Results with request code 1
 * and RESULT_OK relaunch the app, and every result is passed to all fragments.
 */
package com.mivarex.dynamicisland.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jgj.crm.view.views.ViewPagerSlide
import com.jgj.jgjelevator.adapter.ViewPagerFragmentAdapter
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.fragment.HomeFragment
import com.mivarex.dynamicisland.ui.fragment.MineFragment
import com.mivarex.dynamicisland.ui.fragment.StyleFragment
import app.device.AppSettings

class MainActivity : BaseActivity() {
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var fragmentManager: FragmentManager
    /**
     * Filled once by setupViewPager; positions 0 to 2 match the radio ids handled in onTabChecked.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupViewPager()
    }


    override fun onResume() {
        super.onResume()
        // The component is toggled and the service started only when both hold: the user enabled
        // the service and NotificationListener.hasInstance reports none.
        if (AppSettings.isServiceEnabled() && !NotificationListener.hasInstance()) {
            enableNotificationListener()
            startService(Intent(this, NotificationListener::class.java))
        }
    }


    fun setupViewPager() {
        // The guard keeps a second call from adding duplicate fragments.
        if (fragments.size <= 0) {
            fragments.add(HomeFragment.newInstance(""))
            fragments.add(StyleFragment.newInstance(""))
            fragments.add(MineFragment.newInstance(""))
        }
        fragmentManager = supportFragmentManager
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state.
        pagerAdapter = ViewPagerFragmentAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)

        findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).addOnPageChangeListener(ViewPagerOnPageChangeListener())
        findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setAdapter(pagerAdapter)
        findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setCurrentItem(0)
        // A limit equal to the page count, 3, keeps every page alive while switching tabs.
        findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setOffscreenPageLimit(fragments.size)
        // Set before the group's listener is attached, so no callback fires; page 0 is already
        // current.
        findViewById<RadioButton>(R.id.home).isChecked = true;
        findViewById<RadioGroup>(R.id.tabs_rg).setOnCheckedChangeListener { group, checkedId ->
            onTabChecked(
                group,
                checkedId
            )
        }
    }

    private fun onTabChecked(group: RadioGroup?, checkedId: Int) {
        // An unknown id matches no branch and leaves the page unchanged.
        when (checkedId) {
            R.id.home -> findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setCurrentItem(0)
            R.id.style_tab -> findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setCurrentItem(1)
            R.id.mine_tab -> findViewById<ViewPagerSlide>(R.id.ViewPagerLayout).setCurrentItem(2)
        }
    }

    inner class ViewPagerOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {}

    }

    // Toggles the listener component off and on again
    fun enableNotificationListener() {
        // DONT_KILL_APP keeps the process running through both changes, and the component ends
        // enabled.
        packageManager.setComponentEnabledSetting(
            ComponentName(applicationContext, NotificationListener::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        packageManager.setComponentEnabledSetting(
            ComponentName(applicationContext, NotificationListener::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches finish and relaunch from the launch intent. They differ only in that
        // finishAndRemoveTask is used when hide-from-recents is on, which also removes the task.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (!AppSettings.isHideFromRecents()) {
                finish()
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } else {
                finishAndRemoveTask()
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        // Forwarded for every result, including after the relaunch above has been started.
        for (f in fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }
}
