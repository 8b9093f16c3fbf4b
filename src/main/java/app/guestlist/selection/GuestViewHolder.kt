/*
 * Fills one guest row with a name, the email or an add-email prompt, a check indicator, a
 * separator and accessibility text. Clicking a row that has an email flips the guest's isSelected,
 * updates the check and announces the new state. Every click then calls the supplied onClick,
 * whether or not there is an email. Selection is stored on the RSVPGuest itself, so rebinding the
 * row shows it again.
 */
package app.guestlist.selection

import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.TextViewCompat
import app.guestlist.databinding.GuestItemBinding
import app.resources.StringResources
import app.resources.ThemeResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class GuestViewHolder(private val binding: GuestItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(contact: RSVPGuest, onClick: () -> Unit) {
        binding.apply {
            contactName.text = contact.fullName()
            // An empty email becomes null here, so one null-or-empty test drives the text, the
            // style and the click handling below.
            val email = contact.email.takeIf { it.isNotEmpty() }
            contactEmail.text = email ?: contactEmail.context.getString(StringResources.add_email)
            TextViewCompat.setTextAppearance(
                contactEmail,
                ThemeResources.tk_black90.takeIf { !email.isNullOrEmpty() } ?: ThemeResources.tk_black60
            )
            // The listener tests the email captured at bind time, not the guest's current email.
            itemView.setSafeOnClickListener {
                if (!email.isNullOrEmpty()) {
                    contact.isSelected = !contact.isSelected
                    ivCheck.setChecked(contact.isSelected)
                    itemView.playAccessibilitySpeaker(
                        "${contact.fullName()} ${
                            it.resources.getString(
                                StringResources.generic_selected.takeIf { contact.isSelected } ?: StringResources.generic_not_selected
                            )
                        }"
                    )
                }
                // This also runs for rows without an email, which is how the adapter's add-email
                // callback is reached.
                onClick()
            }
            // The check is restored from the model on every bind, because the view may have been
            // recycled from another guest.
            ivCheck.setChecked(contact.isSelected, false)
            // Only rows with an email can be selected, so only they show the check.
            ivCheck.visibleOrInvisible(contact.email.isNotEmpty())
            bottomSeparator.visibleOrInvisible(contact.drawSeparator)
            setupAccessibility(contact)
        }
    }

    /**
     * Written as an extension on the binding so it can reach contactEmail and root directly. For a
     * row with an email, the email is read out after a prefix, and the announced role is button
     * when selected and checkbox otherwise. A row without an email is announced with the add-email
     * text.
     */
    fun GuestItemBinding.setupAccessibility(contact: RSVPGuest) {
        if (contact.email.isNotEmpty()) {
            contactEmail.contentDescription =
                root.context.getString(StringResources.guestlist_email_content_description) + " " + contact.email
        }
        itemView.changeAccessibilityInfo {
            if (contact.email.isNotEmpty()) {
                itemView.resources.getString(
                    StringResources.car_ui_role_name_button.takeIf { contact.isSelected } ?:
                            StringResources.car_ui_role_name_checkbox)
            } else {
                itemView.resources.getString(StringResources.add_email)
            }
        }
    }
}
