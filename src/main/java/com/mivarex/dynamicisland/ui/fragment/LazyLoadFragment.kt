package com.mivarex.dynamicisland.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Binds listeners once the view exists and loads data on the first resume of each view, so a
 * page in the pager loads only when it is first shown.
 */
open class LazyLoadFragment : Fragment() {
    private var loaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view loads again.
        loaded = false
    }

    open fun initListeners() {
    }

    open fun onLazyLoad() {
    }
}
