package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

/**
 * The guests pending after a web RSVP: a tap on a guest's card and on its delete button report
 * that guest's position.
 */
class PendingGuestsAdapter(
    private val items: MutableList<PendingGuest>,
    private val onDeleteClicked: (Int) -> Unit,
    private val onItemCardClicked: (Int) -> Unit,
) : RecyclerView.Adapter<PendingGuestsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pending_guest_name)
        val email: TextView = view.findViewById(R.id.pending_guest_email)
        val delete: View = view.findViewById(R.id.pending_guest_delete)
    }

    fun guests(): List<PendingGuest> = items.toList()

    fun submitGuests(guests: List<PendingGuest>) {
        items.clear()
        items.addAll(guests)
        notifyDataSetChanged()
    }

    /** Removes the guest with this id, if it is listed. */
    fun removeItem(guestId: Int) {
        val position = items.indexOfFirst { it.id == guestId }
        if (position < 0) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pending_guest, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val guest = items[position]
        holder.name.text = guest.fullName
        holder.email.text = guest.email
        holder.itemView.setOnClickListener { onItemCardClicked(holder.bindingAdapterPosition) }
        holder.delete.setOnClickListener { onDeleteClicked(holder.bindingAdapterPosition) }
    }
}
