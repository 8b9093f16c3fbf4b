/*
 * Row for one filter inside a group: shows its name, a formatted count, a check mark for the
 * current filter and a background that differs for the last row. A tap marks the filter current on
 * the model object itself, checks the row, then passes the filter to the presenter.
 */
package filters.ui

import android.view.View
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.drawable
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import java.util.Locale
import resources.DrawableIds
import resources.ViewIds

class FilterItemViewHolder(val presenter: FiltersPresenter, val rootView: View) :
    ChildViewHolder(rootView) {

    var titleView: TextView? = null
    var countView: TextView? = null
    var checkView: View? = null

    fun bindViews() {
        titleView = itemView.findViewById(ViewIds.filterTitle)
        countView = itemView.findViewById(ViewIds.filterCount)
        checkView = itemView.findViewById(ViewIds.filterCheck)
    }

    init {
        bindViews()
    }

    fun setClickListener(filter: FilterGroup.Filter) {
        // The listener is replaced on every bind, so a recycled row reports the filter it now
        // shows.
        rootView.setOnClickListener {
            filter.current = true
            setSelectedState(true)
            presenter.selectFilter(filter)
        }
    }

    fun bind(filter: FilterGroup.Filter, isLast: Boolean) {
        setClickListener(filter)
        setName(filter.name)
        setCount(filter.count.toString())
        // A null current counts as not selected.
        setSelectedState(filter.current ?: false)
        applyBackground(isLast)
    }

    fun applyBackground(isLast: Boolean) {
        rootView.background =
            rootView.context.drawable(
                if (isLast) DrawableIds.lastItemBackground else DrawableIds.itemBackground
            )
    }

    fun setSelectedState(isCurrent: Boolean) {
        checkView?.isSelected = isCurrent
    }

    fun setCount(count: String) {
        // The count arrives as text; anything that does not parse as an Int throws, is printed,
        // and blanks the field.
        try {
            val countInt: Int = count.toInt()
            if (countInt > 0) {
                // Grouping follows the default locale, e.g. 12345 becomes 12,345 where commas
                // separate thousands.
                val countString: String =
                    if (count.isNullOrEmpty()) count else String.format(
                        Locale.getDefault(),
                        "%,d",
                        countInt
                    )
                countView?.text = countString
            } else {
                // Zero and negative counts show nothing.
                countView?.text = ""
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            countView?.text = ""
        }
    }

    fun setName(name: String?) {
        titleView?.text = name
    }
}
