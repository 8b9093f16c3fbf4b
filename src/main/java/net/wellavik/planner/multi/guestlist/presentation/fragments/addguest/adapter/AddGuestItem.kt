package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.adapter.BaseSectionableItem
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** A guest row of the add-guests list: tapping it selects or deselects the guest. */
class AddGuestItem(
    val guest: Guest,
    private val onSelectionChanged: () -> Unit,
) : BaseSectionableItem() {

    override fun getLayoutRes(): Int = R.layout.item_add_guest_selectable

    override fun bindView(view: View?, position: Int) {
        view ?: return
        val check = view.findViewById<CheckBox>(R.id.add_guest_check)
        view.findViewById<TextView>(R.id.add_guest_name).text = guest.fullName
        check.isChecked = guest.isSelected
        view.setOnClickListener {
            guest.isSelected = !guest.isSelected
            check.isChecked = guest.isSelected
            onSelectionChanged()
        }
    }
}
