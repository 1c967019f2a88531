/*
 * Static settings screen that only inflates activity_image and sets its title, with no listeners
 * or state.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity

class ImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        setTitleText("设置")
    }
}
