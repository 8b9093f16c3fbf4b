package app.cards.unreadmessages

import androidx.recyclerview.widget.RecyclerView
import app.databinding.UnreadMessagesCardBinding

/** The card feed's unread-messages card: its text, a tap on the card and its close button. */
class UnreadMessagesCardViewHolder(private val binding: UnreadMessagesCardBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setText(text: String?) {
        binding.text.text = text
    }

    fun setOnClick(action: () -> Unit) {
        binding.root.setOnClickListener { action() }
    }

    fun setOnClose(action: () -> Unit) {
        binding.close.setOnClickListener { action() }
    }
}
