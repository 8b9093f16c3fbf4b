package checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/checklist_manage_task.xml, the task form's host (ManageTaskFragment
 * names it MoreMenuView).
 */
class MoreMenuView private constructor(
    private val rootView: FrameLayout,
    val composeView: ComposeView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MoreMenuView {
            val root = inflater.inflate(R.layout.checklist_manage_task, parent, false)
            if (attachToParent) parent!!.addView(root)
            return MoreMenuView(root as FrameLayout, root.findViewById(R.id.manage_task_compose_view))
        }
    }
}
