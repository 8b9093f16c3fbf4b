package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_checkbox.xml (a merge layout: the check box goes into the parent).
 */
class GpCheckboxBinding private constructor(private val rootView: ViewGroup, val checkbox: CheckBox) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): GpCheckboxBinding {
            inflater.inflate(R.layout.gp_checkbox, parent)
            return GpCheckboxBinding(parent, parent.findViewById(R.id.checkbox))
        }
    }
}
