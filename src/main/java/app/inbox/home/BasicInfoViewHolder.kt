/*
 * Shows one informational row by copying a title, a subtitle and an optional icon onto the
 * inboxBasicInfoView inside the inflated binding. A null icon is passed through unchanged.
 */
package app.inbox.home

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import inbox.databinding.InboxBasicInfoBinding

class InboxBasicInfoViewHolder(
    private val viewBinding: InboxBasicInfoBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(
        title: String,
        subtitle: String,
        icon: Drawable?
    ) {
        viewBinding.inboxBasicInfoView.apply {
            this.title = title
            this.subtitle = subtitle
            this.drawable = icon
        }
    }
}
