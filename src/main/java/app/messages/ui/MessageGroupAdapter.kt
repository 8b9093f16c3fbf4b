/*
 * Feeds a RecyclerView from a presenter that owns the data. The adapter keeps no list: it reads
 * the row count and each message from the presenter when asked, and a null presenter gives zero
 * rows. Every row inflates the same layout and gets one view holder. That holder passes its
 * position and the row count to MessageItemBinder, which decides from them whether the row is the
 * header, a message or the footer.
 */
package app.messages.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import providers.MessagesView
import resources.LayoutIds

class MessageGroupAdapter(
    private val presenter: MessagesView?,
    private val nativeVendorBasicCatalog: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun getMessage(position: Int): MessageGroup.Message? {
        return presenter?.getMessage(position)
    }

    override fun getItemCount(): Int {
        return presenter?.getMessagesCount() ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // onCreateViewHolder returns a MessageViewHolder in every case, so this check only guards
        // against holders made elsewhere.
        if (holder is MessageViewHolder) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup,  type: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(LayoutIds.messageGroupItem, viewGroup, false)

        return MessageViewHolder(view)
    }

    private inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var binder: MessageItemBinder? = MessageItemBinder(itemView)
        /**
         * Stays null until the first bind, so a tap on a row that was never bound is ignored.
         */
        var boundPosition: Int? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {

            boundPosition = position

            // itemCount goes to the binder so it can recognise the last row as the footer; with 5
            // rows, position 4 is the footer.
            binder?.bind(
                getMessage(position),
                boundPosition ?: 0,
                itemCount,
                presenter,
                nativeVendorBasicCatalog
            )
        }

        override fun onClick(view: View) {

            val position = boundPosition

            if (position != null) {

                // Only message rows open a URL; the header and footer rows have their own buttons
                if (position > 0 && position < itemCount - 1) {
                    presenter?.openMessageUrl(getMessage(position)?.url)
                }
            }
        }
    }
}
