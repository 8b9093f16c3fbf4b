package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView

/** View binding of a task row of the home screen's checklist card (layout/check_list_item.xml). */
class CheckListItemBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val cvCheck: CheckView = root.findViewById(R.id.check_list_item_check)
    val tvName: TextView = root.findViewById(R.id.check_list_item_name)
    val tvPeriod: TextView = root.findViewById(R.id.check_list_item_period)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CheckListItemBinding(inflater.inflate(R.layout.check_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
