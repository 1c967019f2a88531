/*
 * Runs the home screen. onCreate reads the "text" argument that newInstance stores. initListeners
 * makes each row open its activity and ties the switches to AppSettings. onResume refreshes the
 * switch states and the permission indicators every time the screen returns. Permission state
 * comes from hasNotificationAccess for notification-listener access and from
 * Settings.canDrawOverlays for overlay drawing, and textView2 is built from one message per
 * missing permission. Every method uses requireView, so each one needs the fragment's view to
 * exist.
 */
package com.mivarex.dynamicisland.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import app.device.AppSettings
import dialog.InfoDialog
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.activity.AppsActivity
import com.mivarex.dynamicisland.ui.activity.CallSetActivity
import com.mivarex.dynamicisland.ui.activity.ImageActivity
import com.mivarex.dynamicisland.ui.activity.MusicDelayActivity
import com.mivarex.dynamicisland.ui.activity.SMSActivity
import com.mivarex.dynamicisland.ui.activity.UnusualActivity
import com.mivarex.dynamicisland.ui.view.SwitchButton

class HomeFragment : LazyLoadFragment() {

    private var extraData = HashMap<String, Any>()
    private var initialText: String? = null


    companion object {
        /**
         * 创建HomeFragment实例
         */
        fun newInstance(text: String): HomeFragment {
            // The argument is stored under the key "text"; onCreate reads it back into
            // initialText.
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString("text", text)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            initialText = requireArguments().getString("text")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.yemian1).setOnClickListener {
            startActivity(Intent(context, UnusualActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.apps).setOnClickListener {
            startActivity(Intent(context, AppsActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.callset).setOnClickListener {
            startActivity(Intent(context, CallSetActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.smsSet).setOnClickListener {
            startActivity(Intent(context, SMSActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.delay_time).setOnClickListener {
            startActivity(Intent(context, MusicDelayActivity::class.java))
        }

        // The initial state is set before the listener below is attached, so this assignment
        // triggers no save.
        requireView().findViewById<SwitchButton>(R.id.switch_button)!!.isChecked =
            AppSettings.isSwitchEnabled()

        // onResume also assigns isChecked from AppSettings every time, and those assignments are
        // not presses, so they are not stored again.
        requireView().findViewById<SwitchButton>(R.id.switch_button)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only changes made by a tap (the switch is pressed) are stored here
            if (buttonView.isPressed) {
                AppSettings.setSwitchEnabled(isChecked)
            }

        }
        // This listener has no isPressed check, so when onResume assigns isChecked it also calls
        // setNotificationEnabled, with the value just read from AppSettings.
        requireView().findViewById<SwitchButton>(R.id.notificationEnabled)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            AppSettings.setNotificationEnabled(isChecked)
        }
        requireView().findViewById<LinearLayout>(R.id.notification).setOnClickListener {
            // Both info dialogs cast the host activity to BaseActivity, so the fragment must live
            // in one. Each shows its fixed message together with the result of
            // getMissingPermissions.
            val dialog = InfoDialog(requireActivity() as BaseActivity)
            dialog.show("通知权限功能\n用于提供灵动小组件提示功能\n\n",(requireActivity() as BaseActivity).getMissingPermissions())
        }
        requireView().findViewById<LinearLayout>(R.id.fuchuang).setOnClickListener {
            val dialog = InfoDialog(requireActivity() as BaseActivity)
            dialog.show("悬浮窗功能\n用于提供呼吸灯功能\n\n",(requireActivity() as BaseActivity).getMissingPermissions())
        }
        requireView().findViewById<LinearLayout>(R.id.backgroundAPP).setOnClickListener {
            // Stores that the background-app row was opened and switches its image to the selected
            // mark before starting ImageActivity.
            AppSettings.setBackgroundAppOpened(true)
            requireView().findViewById<ImageView>(R.id.image4).setImageResource(R.mipmap.sel)
            startActivity(Intent(requireActivity(),ImageActivity::class.java))
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<SwitchButton>(R.id.notificationEnabled).isChecked = AppSettings.isNotificationEnabled()
        requireView().findViewById<SwitchButton>(R.id.switch_button)!!.isChecked =
            AppSettings.isSwitchEnabled()
        // Every indicator update depends on this setting; when it is off, the permission views
        // keep whatever state they last had.
        if (AppSettings.isPermissionHintEnabled()) {
            // image1 and textView1 show the combined state: the sel mark and black text only when
            // both permissions are granted, otherwise the cur mark and red text.
            if (hasNotificationAccess() && Settings.canDrawOverlays(context)){
                requireView().findViewById<ImageView>(R.id.permission).setImageResource(R.mipmap.sel)
                requireView().findViewById<ImageView>(R.id.image1).setImageResource(R.mipmap.sel)
                requireView().findViewById<AppCompatTextView>(R.id.textView1).setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<AppCompatTextView>(R.id.textView2).setTextColor(resources.getColor(R.color.black9))
            }else{
                requireView().findViewById<ImageView>(R.id.image1).setImageResource(R.mipmap.cur)
                requireView().findViewById<AppCompatTextView>(R.id.textView1).setTextColor(Color.parseColor("#d81e06"))
                requireView().findViewById<AppCompatTextView>(R.id.textView2).setTextColor(Color.parseColor("#d81e06"))
            }
            // Trace for textView2. If both permissions are missing, it is set to the notification
            // phrase, and the overlay phrase is appended below. If only the overlay permission is
            // missing, both phrases are stripped here and then the overlay phrase is appended.
            if (!hasNotificationAccess()){
                requireView().findViewById<AppCompatTextView>(R.id.textView2).text =
                    "通知权限未打开"
                requireView().findViewById<ImageView>(R.id.image2).setImageResource(R.mipmap.cur)
            }else{
                // Removing both phrases clears text left over from an earlier resume, so the
                // phrases do not pile up on repeated visits.
                requireView().findViewById<AppCompatTextView>(R.id.textView2).text =
                    requireView().findViewById<AppCompatTextView>(R.id.textView2).text.toString()
                        .replace("通知权限未打开", "",false)
                        .replace("浮窗权限未打开","",false)
                requireView().findViewById<ImageView>(R.id.image2).setImageResource(R.mipmap.sel)
            }
            // Appending rather than replacing keeps the notification phrase set just above when
            // both permissions are missing.
            if (!Settings.canDrawOverlays(context)) {
                requireView().findViewById<AppCompatTextView>(R.id.textView2).text =
                    requireView().findViewById<AppCompatTextView>(R.id.textView2).text.toString() + "浮窗权限未打开"
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textView2).text =
                    requireView().findViewById<AppCompatTextView>(R.id.textView2).text.toString()
                        .replace("通知权限未打开", "",false)
                        .replace("浮窗权限未打开","",false)
            }
            // When both permissions are granted, both strips leave the text empty, and this
            // default message is shown instead.
            if (TextUtils.isEmpty(requireView().findViewById<AppCompatTextView>(R.id.textView2).text)){
                requireView().findViewById<AppCompatTextView>(R.id.textView2).text =
                    "需要必要权限保证软件正常使用"
            }
        }
    }

    /**
     * Returns true when this app's package is among the packages whose notification listener is
     * enabled. Each call reads the current list, so onResume sees changes made in system settings.
     */
    fun hasNotificationAccess(): Boolean {
        val packageNames =
            NotificationManagerCompat.getEnabledListenerPackages(requireContext())
        return packageNames.contains(requireContext().packageName)
    }
}
