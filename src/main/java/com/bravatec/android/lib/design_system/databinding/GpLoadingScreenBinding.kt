package com.bravatec.android.lib.design_system.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_loading_screen.xml.
 */
class GpLoadingScreenBinding private constructor(
    private val rootView: FrameLayout,
    val gif: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): GpLoadingScreenBinding =
            GpLoadingScreenBinding(rootView as FrameLayout, rootView.findViewById(R.id.gif))
    }
}
