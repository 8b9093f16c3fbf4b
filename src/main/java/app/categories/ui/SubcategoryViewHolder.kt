/*
 * Shows one subcategory row: `bind` sets the title text and its color, then the row's indent and
 * the click action that opens that subcategory's provider list through the presenter. The indent
 * sits in one of two places. The last item keeps it in the title's start margin, and every other
 * item keeps it in the row's start padding.
 */
package app.categories.ui

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.color
import providers.ProviderSearchView
import resources.ColorDimenIds
import resources.ViewIds
import categories.SubCategoryItem

internal class SubcategoryViewHolder(
    val categoriesPresenter: ProviderSearchView?,
    val view: View?
) {
    var titleView: TextView? = view?.findViewById(ViewIds.subcategoryName)

    fun bind(subcategory: SubCategoryItem, isLastItem: Boolean) {
        titleView?.text = subcategory.name()
        // A null `highlighted()` counts as not highlighted, so the default color is used.
        if (subcategory.highlighted() == true) {
            titleView?.let {
                it.setTextColor(it.context.color(ColorDimenIds.highlightedText))
            }
        } else {
            titleView?.let {
                it.setTextColor(it.context.color(ColorDimenIds.defaultText))
            }
        }

        // Last item: 0 padding and a 66dp margin. Other items: 66dp padding and a 0 margin. Both
        // values are set on every bind, so a reused row drops whatever the previous item left.
        view?.setPadding(
            if (isLastItem) 0.dpToPx() else 66.dpToPx(),
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom
        )
        (titleView?.layoutParams as ViewGroup.MarginLayoutParams)
            .setMarginStart(
                if (isLastItem) {
                    66.dpToPx()
                } else {
                    0
                }
            )
        // Assigning the params back is what makes the view lay out again with the new margin.
        titleView?.layoutParams = titleView?.layoutParams

        view?.setOnClickListener {
            // The second argument is always an empty string here.
            categoriesPresenter?.openProviderList(subcategory.name(), "", subcategory.id(), subcategory.type())
        }
    }

    // Converts dp to pixels using the system display density
    fun Int.dpToPx(): Int {
        // The result is truncated, so at a density of 1.5, 66 becomes 99.0 and then 99.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }
}
