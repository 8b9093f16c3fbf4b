/*
 * Binds an expandable header section for the guest selection list, resetting its arrow, applying
 * the same horizontal margin on both sides and labelling it for screen readers by its expanded
 * state. Margins apply only when the item view uses margin layout parameters.
 */
package guestform

import android.view.View
import android.view.ViewGroup
import app.adapter.BaseSectionableItem
import app.header.HeaderExpandableData
import app.header.HeaderExpandableItem
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import guestselection.GuestSelectionDimens
import guestselection.StringResources

class GuestExpandableSection(
  data: HeaderExpandableData,
  val items2: List<BaseSectionableItem>
) : HeaderExpandableItem(data, items2) {

  override fun bindView(view: View?, position: Int) {
    super.bindView(view, position)
    animateArrow(0)
    view?.run {
      (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        context?.run {
          marginStart = resources.getDimensionPixelSize(GuestSelectionDimens.sectionHorizontalMargin)
          marginEnd = resources.getDimensionPixelSize(GuestSelectionDimens.sectionHorizontalMargin)
        }
      }
      changeAccessibilityInfo {
        toggleLabel(this@run, this@GuestExpandableSection)
      }
    }
  }

  companion object {
    /**
     * takeIf yields the expanded description only while isExpanded is true; otherwise it returns
     * null and the elvis falls back to the collapsed description.
     */
    fun toggleLabel(view: View, section: GuestExpandableSection) = view.resources.getString(
      StringResources.expandedDescription.takeIf { section.isExpanded } ?: StringResources.collapsedDescription
    )
  }
}
