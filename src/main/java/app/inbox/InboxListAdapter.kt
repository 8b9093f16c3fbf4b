/*
 * Adapts a list of conversations to RecyclerView rows, building one ConversationItemView per row
 * and leaving the binding to InboxItemViewHolder. setItems replaces the whole list and redraws. A
 * tap on any row passes that conversation's url to the listener set through setClickListener.
 */
package app.inbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inbox.entity.ConversationEntity
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import ui.conversation.ConversationItemView

class InboxListAdapter(
    private val inboxItems: MutableList<ConversationEntity> = mutableListOf()
) : RecyclerView.Adapter<InboxItemViewHolder>() {

    private var clickListener: ((String) -> Unit)? = null

    override fun getItemCount(): Int = inboxItems.size

    override fun onBindViewHolder(holder: InboxItemViewHolder, position: Int) {
        val item = inboxItems[position]
        with(holder) { item.bind() }

        // The listener is read at tap time, so one set after binding still applies; rows with a
        // null url ignore taps.
        holder.itemView.addAnimationWhenTapWithAction { item.url?.let { clickListener?.invoke(it) } }
    }

    lateinit var inflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxItemViewHolder {
        inflater = LayoutInflater.from(parent.context)
        val view = ConversationItemView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        return InboxItemViewHolder(view)
    }

    fun setItems(items: List<ConversationEntity>) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the adapter until setItems runs again.
        inboxItems.clear()
        inboxItems.addAll(items)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ((String) -> Unit)?) {
        clickListener = listener
    }
}
