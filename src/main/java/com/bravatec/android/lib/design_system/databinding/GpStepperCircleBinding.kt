package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_stepper_circle.xml (a merge layout: the circle goes into the parent).
 */
class GpStepperCircleBinding private constructor(private val rootView: ViewGroup, val circle: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GpStepperCircleBinding {
            inflater.inflate(R.layout.gp_stepper_circle, parent)
            return GpStepperCircleBinding(parent, parent.findViewById(R.id.circle))
        }
    }
}
