/*
 * Shows a list of apps, each row with its name, icon and a toggle, ordered by ascending num.
 * updateList stores the given list, sorts it and redraws everything. Binding sets each toggle from
 * AppInfo.isCheck; a later toggle change adds or removes the package name in
 * AppSettings.selectedPackages() and updates isCheck. The suppressCallbacks flag links binding and
 * the change handler, so that restoring a recycled row's state is not recorded as a user choice.
 */
package com.mivarex.dynamicisland.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.AppSettings
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.model.AppInfo
import com.mivarex.dynamicisland.ui.view.SwitchButton
import java.util.ArrayList
import java.util.Collections

class ApplistAdapter1(private val context: Context, issys: Boolean) : RecyclerView.Adapter<ApplistAdapter1.MainViewHolder>() {

    private var appList: List<AppInfo> = ArrayList()
    private var suppressCallbacks = false

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val app = appList[position]
        bindItem(holder.appName, holder.switchCompat, holder.appIcon, app, position)
    }

    fun bindItem(tvAppName: TextView, switchCompat: SwitchButton, mAppIcon: ImageView, app: AppInfo, pos: Int) {
        tvAppName.text = app.appName
        mAppIcon.setImageDrawable(app.icon)
        // A recycled row still carries the previous item's listener, so setting isChecked would
        // fire it. The flag makes onAppSwitchChanged return early during this one assignment.
        suppressCallbacks = true
        switchCompat.isChecked = app.isCheck
        suppressCallbacks = false
        switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            onAppSwitchChanged(app, this, pos, buttonView, isChecked)
        }
    }

    inner class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appIcon: ImageView = itemView.findViewById(R.id.app_icon)
        val appName: TextView = itemView.findViewById(R.id.app_name)
        val switchCompat: SwitchButton = itemView.findViewById(R.id.switch_compat)
    }

    fun updateList(lockInfos: List<AppInfo>) {
        this.appList = lockInfos
        // This sorts the caller's list in place, and that same object is now held in appList, so
        // the list passed in must be mutable.
        Collections.sort(lockInfos) { o1, o2 -> compareByNum(o1, o2) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = appList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.main_app_list_item1, parent, false)
        return MainViewHolder(view)
    }

    companion object {

        private fun compareByNum(o1: AppInfo, o2: AppInfo): Int {
            // For num 5 against 3 this returns 1; for 3 against 5, or 4 against 4, it falls
            // through to compareTo and gives -1 or 0, so the sort is ascending by num.
            return if (o1.num > o2.num) {
                1
            } else {
                o1.num.compareTo(o2.num)
            }
        }

        private fun onAppSwitchChanged(app: AppInfo, adapter: ApplistAdapter1, position: Int, buttonView: CompoundButton, isChecked: Boolean) {
            if (adapter.suppressCallbacks) {
                return
            }
            if (isChecked) {
                AppSettings.selectedPackages().add(app.pkgName)
            } else {
                AppSettings.selectedPackages().remove(app.pkgName)
            }
            app.isCheck = isChecked
            // Redraws the row at the position captured when this item was bound.
            adapter.notifyItemChanged(position)
        }
    }
}
