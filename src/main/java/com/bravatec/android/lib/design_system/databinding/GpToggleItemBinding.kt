package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/**
 * View binding of res/layout/gp_toggle_item.xml.
 */
class GpToggleItemBinding private constructor(private val rootView: View, val title: TextView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GpToggleItemBinding {
            val root = inflater.inflate(R.layout.gp_toggle_item, parent, false)
            if (attachToParent) parent!!.addView(root)
            return GpToggleItemBinding(root, root.findViewById(R.id.toggle_item_title))
        }
    }
}
