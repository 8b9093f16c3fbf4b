/*
 * Fills a progress card from an Upload, showing at most 99 until the upload has an id; for
 * example, progress 100 with a null id shows 99.
 */
package inbox.conversation.ui

import androidx.recyclerview.widget.RecyclerView
import app.listitems.AttachmentProcess.Upload
import kotlin.math.min
import views.FileProgressCardView

class AttachmentUploadViewHolder(itemView: FileProgressCardView) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: Upload) {
        (itemView as FileProgressCardView).apply {
            fileName = item.file.name
            // Progress stays below 100 until the upload has an id
            progress =
                min(item.progress, 99.takeIf { item.id == null } ?: 100)
            failure = item.isFailure
        }
    }
}
