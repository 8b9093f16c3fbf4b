package net.wellavik.planner.multi.checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import net.wellavik.launcher.R

/** View binding of res/layout/item_task_date.xml: the task form's period or date picker. */
class ItemTaskDateBinding private constructor(val periods: GPDropDown) : ViewBinding {

    override fun getRoot(): View = periods

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTaskDateBinding {
            val root = inflater.inflate(R.layout.item_task_date, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ItemTaskDateBinding(root as GPDropDown)
        }
    }
}
