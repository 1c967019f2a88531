/*
 * Hosts two tabs, system apps and third-party apps, in a ViewPager tied to a TabLayout. onCreate
 * fills titles before setupViewPager so the adapter counts two pages, then links the tabs to the
 * pager. The save button refreshes the app list held by App and asks both fragments to reload, but
 * only when AppSettings reports the service as enabled; otherwise it shows a LoadingDialog. A
 * separate row opens the system notification-listener settings.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import dialog.LoadingDialog
import com.google.android.material.tabs.TabLayout
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.fragment.SysAppFragment
import com.mivarex.dynamicisland.ui.fragment.UserAppFragment
import app.device.AppSettings
import app.device.openNotificationListenerSettings

class AppsActivity : BaseActivity() {
    private lateinit var pagerAdapter: AppsPagerAdapter
    /**
     * Its size drives the adapter's getCount, so it must hold as many entries as fragments before
     * the adapter is set.
     */
    private val titles = mutableListOf<String>()
    /**
     * Index 0 holds the SysAppFragment and index 1 the UserAppFragment, and onSaveClick casts by
     * these positions.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)
        setTitleText("应用通知")
        titles.add("系统应用")
        titles.add("第三方应用")
        findViewById<ImageView>(R.id.save).setImageResource(R.drawable.icon_save)
        findViewById<ImageView>(R.id.save).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.start_service).setOnClickListener { onStartServiceClick(it) }
        initTopBar()
        setupViewPager()
        setupTabLayout()
        findViewById<ImageView>(R.id.save).setOnClickListener {
            onSaveClick(it)
        }
    }

    private fun onStartServiceClick(view: View) {
        openNotificationListenerSettings();
    }

    private fun onSaveClick(view: View) {
        // Early return: with the service off, neither the list refresh nor the fragment reloads
        // happen.
        if (!AppSettings.isServiceEnabled()) {
            LoadingDialog(this).showDialog()
            return;
        }
        App.getInstance().refreshAppList()

        (fragments[0] as SysAppFragment).loadApps()
        (fragments[1] as UserAppFragment).loadApps()

    }

    private fun setupViewPager() {
        // After a recreation the pager shows the fragments the manager restored, so those are kept.
        val restored = supportFragmentManager.fragments
        // Reusing a restored instance keeps a second copy from being added; on a first start the
        // list is empty and a new fragment is made.
        fragments.add(restored.filterIsInstance<SysAppFragment>().firstOrNull() ?: SysAppFragment())
        fragments.add(restored.filterIsInstance<UserAppFragment>().firstOrNull() ?: UserAppFragment())
        pagerAdapter = AppsPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).setAdapter(pagerAdapter);
    }

    private fun setupTabLayout() {
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager));
    }

    inner class AppsPagerAdapter(
        fm: FragmentManager,
        private val fragmentList: List<Fragment>,
        private val titleList: List<String>
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            // The page count comes from the titles, not the fragment list, so the two lists have
            // to stay the same length.
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }
    }

}
