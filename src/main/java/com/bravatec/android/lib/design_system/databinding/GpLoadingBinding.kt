package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_loading.xml (a merge layout: the content spinner and the included
 * loading screen go into the parent).
 */
class GpLoadingBinding private constructor(
    private val rootView: ViewGroup,
    val loadingContent: ViewBinding,
    val loadingScreen: GpLoadingScreenBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GpLoadingBinding {
            inflater.inflate(R.layout.gp_loading, parent)
            val content = parent.findViewById<View>(R.id.loading_content)
            return GpLoadingBinding(
                parent,
                ViewBinding { content },
                GpLoadingScreenBinding.bind(parent.findViewById(R.id.loading_screen)),
            )
        }
    }
}
