package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * View binding of the stepper's separator: it binds no child view, the separator is its parent
 * (painted whole by GPStepperSeparator), so no layout is inflated into it.
 */
class GpStepperSeparatorBinding private constructor(private val rootView: ViewGroup) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GpStepperSeparatorBinding =
            GpStepperSeparatorBinding(parent)
    }
}
