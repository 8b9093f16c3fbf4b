/*
 * Renders an expandable guest group header with a title, guest count, accessibility text, an edit
 * tap area and a rotating expand arrow. bind stores the header item, and animateExpandIcon and
 * refreshExpandIcon later read its expanded state from it, so they depend on bind having run. Taps
 * on the edit area go to the adapter only when it is a GuestListAdapter.
 */
package guestlist.ui.viewholders

import android.animation.ObjectAnimator
import android.view.View
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.viewholders.ExpandableViewHolder
import guestlist3.GuestListAdapter
import guestlist.databinding.GuestListGroupBinding
import guestlist.items.GuestListGroupItem
import guestlist.resources.GuestSelectionLayouts
import guestlist.resources.StringResources
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus

class GuestGroupViewHolder(
    private val binding: GuestListGroupBinding,
    adapter: FlexibleAdapter<*>?,
    isSticky: Boolean
) : ExpandableViewHolder(
    binding.root, adapter, isSticky
) {

    private var headerItem: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>? = null

    fun animateExpandIcon() {
        // The rotation follows the header's current state: when collapsed the arrow turns from 0
        // to -90 degrees, and in any other case, including before any header is bound, it turns
        // from -90 back to 0.
        val animation: ObjectAnimator =
            if (headerItem?.isExpanded == false) {
                ObjectAnimator.ofFloat(
                    binding.expandIcon, View.ROTATION, 0f, -90f
                )
            } else {
                ObjectAnimator.ofFloat(
                    binding.expandIcon, View.ROTATION, -90f, 0f
                )
            }
        animation.duration = 300
        animation.start()
    }

    fun bind(
        guestListGroup: GuestListGroup?,
        numGuests: Int,
        parent: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>?
    ) {
        headerItem = parent
        // The default group gets a fixed localized name. A GuestStatus group gets a label for its
        // status. Any other group shows its name, or an empty string if there is none.
        val title = if (guestListGroup?.id != GuestListGroup.getDefaultId()) {
            if (guestListGroup is GuestStatus) binding.title.context.getString(
                when (guestListGroup.status) {
                    Guest.Status.ATTENDING -> StringResources.guestStatusAttending
                    Guest.Status.DECLINED -> StringResources.guestStatusDeclined
                    Guest.Status.PENDING -> StringResources.guestStatusPending
                    else -> -1
                }
            ) else guestListGroup?.name ?: ""
        } else {
            binding.title.context.getString(StringResources.defaultGroupName)
        }

        with(binding.title) {
            text = title
            contentDescription = "$title ${resources.getString(StringResources.groupHeaderAccessibilitySuffix)}"
            changeAccessibilityInfo(roleDescription = run {
                resources.getString(
                    when {
                        // A null parent counts as expanded here, which matches the else branch of
                        // animateExpandIcon.
                        parent?.isExpanded != false -> StringResources.groupExpandedStateDescription
                        else -> StringResources.groupCollapsedStateDescription
                    }
                )
            })
        }

        binding.count.text = "($numGuests)"
        binding.clickArea.run {
            // The area is visible only when the group allows editing and the adapter is a
            // GuestListAdapter that is not read-only.
            visibleOrInvisible(
                guestListGroup?.canEdit() == true &&
                    (mAdapter as? GuestListAdapter)?.isReadOnly() == false
            )
            setSafeOnClickListener {
                // numGuests is the value captured at bind time, so the adapter gets the same count
                // the label shows.
                guestListGroup?.let {
                    (mAdapter as? GuestListAdapter)?.notifyGroupSizeChanged(it, numGuests)
                }
            }
            this.contentDescription = resources.getString(StringResources.groupActionContentDescription, title)
        }
    }

    fun refreshExpandIcon() {
        (headerItem as? GuestListGroupItem)?.guestList?.takeIf { it.isNotEmpty() }?.let {
            animateExpandIcon()
        }
    }

    companion object {
        val viewType: Int = GuestSelectionLayouts.guestListGroup
    }
}
