/*
 * Lists the installed user apps, those without FLAG_SYSTEM, in a RecyclerView. onViewCreated
 * builds the list and adapter and stores the package manager, then calls loadApps; the worker
 * thread needs that package manager and the handler needs the adapter. A package already among the
 * selected packages is shown checked with a count of 0.
 */
package com.mivarex.dynamicisland.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.model.AppInfo
import com.mivarex.dynamicisland.ui.adapter.ApplistAdapter1
import app.device.AppSettings

class UserAppFragment : Fragment() {
    /**
     * Backing list given to the adapter; it is emptied and refilled by the handler after each
     * load.
     */
    val apps: MutableList<AppInfo> = ArrayList()
    var adapter: ApplistAdapter1? = null
    lateinit var mPackageManager: PackageManager
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(activity)
        )
        adapter = ApplistAdapter1(
            context!!, true
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        // Set before loadApps runs, because the worker thread uses it to load labels and icons.
        mPackageManager = activity!!.packageManager
        loadApps()
    }

    /**
     * The no-argument Handler() uses the looper of the thread creating the fragment; handleMessage
     * expects adapter to have been set in onViewCreated.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The shown list is replaced here, on the main thread, by the list one load built.
            apps.clear()
            apps.addAll(msg.obj as List<AppInfo>)
            adapter!!.updateList(apps)
        }
    }

    fun loadApps() {
        apps.clear()
        // If the feature is off, no thread runs and no message arrives, so the adapter is not
        // handed a new list.
        if (AppSettings.isEnabled()) {
            // Labels and icons are loaded off the calling thread into a list of this load's own.
            // One message carries it after the whole list is built; its what value is not read.
            Thread {
                val loaded = ArrayList<AppInfo>()
                val installedApps = App.getInstance().getInstalledApps()!!
                for (applicationInfo in installedApps) {
                    // A zero FLAG_SYSTEM bit keeps user apps only; SysAppFragment takes the
                    // complementary set.
                    if (applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM
                        == 0
                    ) {
                        val appInfo = AppInfo()
                        // The selected set is read from AppSettings; other apps keep AppInfo's
                        // defaults.
                        if (AppSettings.getSelectedPackages().contains(applicationInfo.packageName)) {
                            appInfo.setCheck(true)
                            appInfo.setNum(0)
                        }
                        appInfo.setAppName(
                            mPackageManager.getApplicationLabel(applicationInfo).toString()
                        )
                        appInfo.setPkgName(applicationInfo.packageName)
                        appInfo.setIcon(applicationInfo.loadIcon(mPackageManager))
                        loaded.add(appInfo)
                    }
                }
                handler.obtainMessage(1, loaded).sendToTarget()
            }.start()
        }
    }
}
