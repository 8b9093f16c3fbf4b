package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_toggle.xml (a merge layout: the items row and the error go into the parent).
 */
class GpToggleBinding private constructor(
    private val rootView: ViewGroup,
    val toggleItems: LinearLayout,
    val errorContainer: View,
    val error: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GpToggleBinding {
            inflater.inflate(R.layout.gp_toggle, parent)
            return GpToggleBinding(
                parent,
                parent.findViewById(R.id.toggle_items),
                parent.findViewById(R.id.toggle_error_container),
                parent.findViewById(R.id.toggle_error),
            )
        }
    }
}
