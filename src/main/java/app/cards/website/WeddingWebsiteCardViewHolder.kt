package app.cards.website

import android.widget.TextView
import app.cards.CardStateViewHolder
import app.databinding.WeddingWebsiteCardBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import website.WebsiteEntity
import website.WebsiteItemEntity

/**
 * The card feed's wedding website card: its thumbnail, title, description and visits, the
 * templates to pick from (one row each), and its open, details (edit) and link (share) buttons,
 * each shown when the website has that link.
 */
internal class WeddingWebsiteCardViewHolder(private val binding: WeddingWebsiteCardBinding) : CardStateViewHolder(binding.root) {

    private var onItemClick: ((WebsiteItemEntity) -> Unit)? = null

    fun bind(website: WebsiteEntity) = with(binding) {
        thumb.loadUrl(website.thumbMobile)
        title.text = website.title
        description.text = website.description
        visits.visibleOrGone(website.numVisits != null)
        visits.text = website.numVisits
        items.removeAllViews()
        website.items.orEmpty().forEach { item ->
            items.addView(TextView(root.context).apply {
                text = item.name
                setOnClickListener { onItemClick?.invoke(item) }
            })
        }
        open.bindLink(website.link)
        details.bindLink(website.editLink)
        link.bindLink(website.shareLink)
    }

    private fun TextView.bindLink(link: WebsiteEntity.WebsiteLinkEntity?) {
        visibleOrGone(link != null)
        text = link?.title
    }

    fun setOnOpenClick(action: () -> Unit) = binding.open.setOnClickListener { action() }

    fun setOnItemClick(action: (WebsiteItemEntity) -> Unit) {
        onItemClick = action
    }

    fun setOnDetailsClick(action: () -> Unit) = binding.details.setOnClickListener { action() }

    fun setOnLinkClick(action: () -> Unit) = binding.link.setOnClickListener { action() }
}
