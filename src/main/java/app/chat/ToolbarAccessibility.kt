package app.chat

import androidx.appcompat.widget.Toolbar
import app.styleable.InboxResources
import app.styleable.MenuItemIds
import androidx.core.view.MenuItemCompat
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled

/**
 * Sets accessibility content descriptions on [com.google.android.material.appbar.MaterialToolbar]
 * and its menu items.
 */
internal interface ToolbarAccessibility {

	/**
	 * Sets the toolbar content description to the vendor name (when
	 * non-null) and focuses it for accessibility, then updates its
	 * accessibility info when accessibility services are active.
	 */
	fun MaterialToolbar.playAccessibilityTitleForm(vendorName: String? = null) {
		// A null vendor name leaves the existing content description and focus untouched; only a
		// non-null name replaces the description and moves accessibility focus to the toolbar.
		vendorName?.let {
			contentDescription = resources.getString(InboxResources.string.a11y_content_description_header_title, it)
			focusForAccessibility()
		}
		// Heading semantics are applied whether or not a vendor name was given, but only while an
		// accessibility service is active.
		if (context.isAccessibilityEnabled()) {
			changeAccessibilityInfo(isHeading = true, isClickable = false)
		}
	}

	/** Sets content descriptions on the toolbar's menu items. */
	fun Toolbar.setAccessibilityDataToMenuItems() {
		// With no menu nothing happens; findItem returns null for ids not in this menu, so each
		// absent item is skipped.
		menu?.let {
			it.findItem(MenuItemIds.action_planner_task)?.apply {
				MenuItemCompat.setContentDescription(this, resources.getString(InboxResources.string.a11y_content_description_add_task))
			}
			it.findItem(MenuItemIds.action_add_to_calendar_aos)?.apply {
				MenuItemCompat.setContentDescription(this, resources.getString(InboxResources.string.a11y_content_description_add_to_calendar))
			}
			it.findItem(MenuItemIds.action_add_to_calendar_ios)?.apply {
				MenuItemCompat.setContentDescription(this, resources.getString(InboxResources.string.a11y_content_description_add_to_calendar_ios))
			}
			it.findItem(MenuItemIds.action_wallet)?.apply {
				MenuItemCompat.setContentDescription(this, resources.getString(InboxResources.string.a11y_content_description_add_to_passbook))
			}
			it.findItem(MenuItemIds.action_labels)?.apply {
				MenuItemCompat.setContentDescription(this, resources.getString(InboxResources.string.a11y_content_description_local_labels))
			}
		}
	}
}
