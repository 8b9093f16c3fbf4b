/*
 * Binds one guest row: name and its spoken description, checkbox state, card color from
 * attendance, click handlers and dividers. Selection mode is read from the adapter's selected
 * items at each bind, so a row's handlers match the state at its last bind. Checkbox taps push the
 * new selection to the adapter through setGuestSelected. Card taps, wired only in selection mode,
 * report the guest through notifyGuestMoved.
 */
package guestlist.ui

import android.view.View
import androidx.annotation.LayoutRes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.launcher.R
import guestitembindings.ItemGuestBinding
import guestlist3.GuestListAdapter

class GuestViewHolder(
    private val viewBinding: ItemGuestBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(viewBinding.root, adapter), GuestAccessibility {

    companion object {
        @LayoutRes
        val layoutResId = R.layout.item_guest
    }

    fun bind(
        guest: Guest?,
        isRelated: Boolean,
        isFirstItem: Boolean,
        showAttendance: Boolean
    ) {
        val guestAdapter = mAdapter as? GuestListAdapter
        // Null when the adapter is not a GuestListAdapter; setupCard then clears the card listener
        // and leaves the checkbox listener untouched.
        val isSelectionModeEnabled = guestAdapter?.hasSelectedItems()
        bindGuestInfo(guest, showAttendance)
        setupCard(isSelectionModeEnabled, guest, showAttendance)
        setupDividers(isFirstItem, isRelated)
    }

    @Suppress("MaxLineLength")
    private fun bindGuestInfo(
        guestData: Guest?,
        showAttendance: Boolean,
    ) {
        with(viewBinding) {
            name.text = "${guestData?.name} ${guestData?.lastName}"
            name.setAttendanceDescription(guestData, showAttendance)
            // A null guest shows an unchecked box.
            checkbox.setChecked(guestData?.isSelected ?: false)
        }
    }

    @Suppress("MaxLineLength")
    private fun setupCard(
        selectionMode: Boolean?,
        guestData: Guest?,
        showAttendance: Boolean,
    ) {
        with(viewBinding) {
            // With attendance shown, ATTENDING maps to HEAVEN, DECLINED to declined_guest, and
            // PENDING or a null status to VENUS. With attendance hidden the card is transparent.
            card.setCardBackgroundColor(
                card.context.color(
                    if (showAttendance) {
                        when (guestData?.status) {
                            Guest.Status.ATTENDING -> R.color.HEAVEN
                            Guest.Status.DECLINED -> R.color.declined_guest
                            else -> R.color.VENUS
                        }
                    } else {
                        android.R.color.transparent
                    }
                )
            )

            guestCard.apply {
                // The card listener is set only in selection mode. A tap moves the guest through
                // the adapter; otherwise a listener left by an earlier bind is removed.
                if (selectionMode == true) {
                    setSafeOnClickListener { onGuestCardClick(guestData, it) }
                    setRootAccessibility()
                } else {
                    setOnClickListener(null)
                    isClickable = false
                }
            }

            checkbox.apply {
                // The new state is taken from the guest's stored isSelected, not the box's current
                // state, and the adapter then receives the box's resulting state. For a null guest
                // the box is just unchecked.
                val myClick = {
                    checkbox.setChecked(guestData != null && !guestData.isSelected)
                    guestData?.let {
                        (mAdapter as? GuestListAdapter)?.setGuestSelected(it, isChecked())
                    }
                }
                // True and false both attach a click handler and differ only in the listener type.
                // With null, a listener from an earlier bind stays attached.
                when (selectionMode) {
                    true -> setSafeOnClickListener { myClick() }
                    false -> setOnClickListener {
                        myClick()
                    }
                    else -> Unit
                }
                // In selection mode the box always reads "selected", whatever its checked state.
                setAccessibilityInfo(selectionMode == true)
            }
        }
    }

    private fun setupDividers(firstItem: Boolean, isRelatedGuest: Boolean) {
        with(viewBinding) {
            // Top divider is hidden for the first item; the related divider shows only for related
            // guests.
            topDivider.visibleOrGone(!firstItem)
            relatedDivider.visibleOrGone(isRelatedGuest)
        }
    }

    private fun onGuestCardClick(guest: Guest?, view: View) {
        guest?.let { (mAdapter as? GuestListAdapter)?.notifyGuestMoved(it) }
    }
}
