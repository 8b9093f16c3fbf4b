package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView

/** View binding of res/layout/task_item.xml: a checklist task row. */
class TaskItemBinding private constructor(
    private val root: View,
    val check: CheckView,
    val taskName: TextView,
    val taskDate: TextView,
    val taskCategory: TextView,
    val interpunct: View
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = TaskItemBinding(
            view,
            view.findViewById(R.id.check),
            view.findViewById(R.id.taskName),
            view.findViewById(R.id.taskDate),
            view.findViewById(R.id.taskCategory),
            view.findViewById(R.id.interpunct)
        )

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TaskItemBinding {
            val root = inflater.inflate(R.layout.task_item, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }
    }
}
