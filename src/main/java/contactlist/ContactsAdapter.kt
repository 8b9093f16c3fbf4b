package contactlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.databinding.GuestItemBinding
import app.list.SelectableListAdapter
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact

/**
 * The phone contacts to import under their letters: a tap on a contact selects or unselects it and
 * then calls [onClick], so the screen can count the selection.
 */
class ContactsAdapter(items: List<ListItem>, onClick: () -> Unit) : SelectableListAdapter(items, onClick) {

    private class ContactViewHolder(val binding: GuestItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) ContactViewHolder(GuestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = itemList[position] as? ImportedContact
        if (holder !is ContactViewHolder || contact == null) return super.onBindViewHolder(holder, position)
        with(holder.binding) {
            contactName.text = contact.fullName()
            contactEmail.text = contact.email ?: contact.phone
            ivCheck.setChecked(contact.isSelected, false)
            bottomSeparator.visibleOrInvisible(contact.drawSeparator)
            root.setSafeOnClickListener {
                contact.isSelected = !contact.isSelected
                ivCheck.setChecked(contact.isSelected)
                onClick()
            }
        }
    }
}
