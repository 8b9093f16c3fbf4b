/*
 * Shows attachment uploads as progress cards and passes cancel and retry taps to the callbacks set
 * through setOnCancel and setOnItemClick. setItems replaces the whole list and redraws every row.
 * Each bind hands the card state to AttachmentUploadViewHolder and wires both taps to the position
 * the row had when it was bound. A retry tap changes the Upload object itself before it calls
 * back.
 */
package inbox.conversation.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listitems.AttachmentProcess.Upload
import app.styleable.DimenRes
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import views.FileProgressCardView

class AttachmentUploadAdapter(
    private val items: MutableList<Upload> = mutableListOf()
) : RecyclerView.Adapter<AttachmentUploadViewHolder>() {
    private var onCancelClick: ((Int) -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen here.
     */
    fun setItems(items: List<Upload>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentUploadViewHolder =
        AttachmentUploadViewHolder(
            FileProgressCardView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    context.resources.getDimensionPixelOffset(DimenRes.attachmentItemWidth),
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )

    override fun onBindViewHolder(holder: AttachmentUploadViewHolder, position: Int) {
        val upload = items[position]
        holder.bind(upload)
        // The row is rebound at once so the reset card shows before the callback runs. The
        // position passed is the one captured at bind time.
        holder.itemView.setSafeOnClickListener {
            // A click on a failed upload resets it and asks for a retry
            if (upload.isFailure) {
                upload.isFailure = false
                upload.progress = 0
                holder.bind(upload)
                onItemClick?.invoke(position)
            }
        }
        (holder.itemView as FileProgressCardView).onCancel = {
            onCancelClick?.invoke(position)
        }
    }

    fun setOnCancel(block: ((Int) -> Unit)?) {
        onCancelClick = block
    }

    fun setOnItemClick(block: ((Int) -> Unit)?) {
        onItemClick = block
    }
}
