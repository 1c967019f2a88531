package com.mivarex.dynamicisland.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.activity.BaseStyleActivity
import com.mivarex.dynamicisland.ui.activity.PowSavActivity
import com.mivarex.dynamicisland.ui.activity.SettingActivity

/**
 * The mine tab: rows to Settings, do-not-disturb, the base style screen and the VIP purchase.
 */
class MineFragment : LazyLoadFragment() {
    companion object {
        fun newInstance(text: String): MineFragment {
            val fragment = MineFragment()
            val args = Bundle()
            args.putString("text", text)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.setting).setOnClickListener {
            // Started on the activity, so MainActivity.onActivityResult receives request code 1.
            requireActivity().startActivityForResult(Intent(requireActivity(), SettingActivity::class.java), 1)
        }
        requireView().findViewById<LinearLayout>(R.id.restScreen).setOnClickListener {
            startActivity(Intent(requireActivity(), PowSavActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.RingStyle).setOnClickListener {
            startActivity(Intent(requireActivity(), BaseStyleActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.vip).setOnClickListener {
            (requireActivity() as BaseActivity).checkVipAndPay()
        }
    }
}
