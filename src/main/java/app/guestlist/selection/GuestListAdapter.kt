/*
 * Binds the rows of a selectable list. Guest rows get their own view holder, and every other view
 * type goes to SelectableListAdapter. For a guest with an email, clicking the row runs the
 * inherited onClick. For a guest without one, clicking hands that guest to onAddEmail instead.
 */
package app.guestlist.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.databinding.GuestItemBinding
import contactlist.ListItem
import app.list.SelectableListAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class GuestListAdapter(
    items: List<ListItem>,
    onContactSelected: () -> Unit,
    private val onAddEmail: (RSVPGuest) -> Unit
) :
    SelectableListAdapter(items, onContactSelected) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = itemList[position]

        when (holder) {
            is GuestViewHolder -> {
                (cell as? RSVPGuest)?.apply {
                    val notifyAddEmail = onAddEmail
                    // takeIf gives null when the email is empty. The elvis branch then supplies a
                    // lambda that passes this guest to onAddEmail; otherwise the inherited onClick
                    // is passed.
                    holder.bind(this, takeIf { email.isNotEmpty() }?.let { onClick } ?: { notifyAddEmail(this) })
                }
            }

            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 1 creates a guest row; any other type is built by the superclass.
            1 -> {
                val binding = GuestItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GuestViewHolder(binding)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
