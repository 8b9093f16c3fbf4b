package net.wellavik.planner.multi.checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import net.wellavik.launcher.R

/** View binding of res/layout/item_task_categories.xml: the task form's category picker. */
class ItemTaskCategoriesBinding private constructor(val categories: GPDropDown) : ViewBinding {

    override fun getRoot(): View = categories

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTaskCategoriesBinding {
            val root = inflater.inflate(R.layout.item_task_categories, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ItemTaskCategoriesBinding(root as GPDropDown)
        }
    }
}
