package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import net.wellavik.launcher.R

/** The views of an expanded filters' check box row (res/layout/item_filter_check_box.xml) that its holder styles. */
class FilterCheckBoxBinding(val root: View) {
    val checkBoxText: TextView = root.findViewById(R.id.titleText)

    companion object {
        fun bind(root: View) = FilterCheckBoxBinding(root)
    }
}

/** The calendar of an expanded filters' availability row (res/layout/item_filter_calendar.xml). */
class FilterCalendarBinding(val root: View) {
    val calendarView: MaterialCalendarView = root.findViewById(R.id.calendarView)

    companion object {
        fun bind(root: View) = FilterCalendarBinding(root)
    }
}

/** The arrow and the "new" card of an expanded filters' group row (res/layout/group_filter_default.xml). */
class FilterGroupHeaderBinding(val root: View) {
    val arrow: ImageView = root.findViewById(R.id.arrow)
    val card: View? = root.findViewById(R.id.card)

    companion object {
        fun bind(root: View) = FilterGroupHeaderBinding(root)
    }
}

/** The binding of res/layout/base_layout.xml (a location row's title): its views; it binds no variables. */
class BaseLayoutBindingImpl(bindingComponent: DataBindingComponent?, root: View) : BaseLayoutBinding(
    bindingComponent, root, 0,
    root.findViewById(R.id.headerView), root.findViewById(R.id.dividerView), root.findViewById(R.id.titleText), root.findViewById(R.id.itemContainer),
) {
    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun executeBindings() = Unit

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() = requestRebind()

    override fun hasPendingBindings(): Boolean = false
}
