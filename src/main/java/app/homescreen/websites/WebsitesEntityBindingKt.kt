package app.homescreen.websites

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType
import app.ui.gesture.StringResources
import website.WebsiteEntity2
import website.WebsiteItemEntity

/**
 * Every setter runs on each call, so a reused holder keeps no title, action or thumbnail from its
 * previous entity. The empty-state items are the exception (see below).
 */
fun WebsitesViewHolder.bindWebsitesEntity(
    entity: WebsiteEntity2,
    isShareLinkCopied: Boolean,
    action: () -> Unit,
    onItemSelected: (WebsiteItemEntity) -> Unit,
    onEditAction: () -> Unit,
    onShareAction: () -> Unit,
    onCopyAction: () -> Unit
) {
    setVisibilityMode(entity.getType())
    setTitle(entity.getTitle())
    setSubtitle(entity.getSubtitle())
    // The link text serves both as the button title and as the URL title.
    setButtonTitle(entity.getLink()?.text)
    setButtonAction(action)
    setEditTitle(entity.getEditLink()?.text)
    setShareTitle(entity.getShareLink()?.text)
    setUrlTitle(entity.getLink()?.text)
    setCopyTitle(itemView.context.getString(StringResources.copy_link))
    setCopied(isShareLinkCopied)
    setOnItemSelected(onItemSelected)
    setEditAction(onEditAction)
    setShareAction(onShareAction)
    setCopyAction(onCopyAction)
    // Items are pushed only when the list is non-null and non-empty. Otherwise the empty-state
    // layout keeps whatever items an earlier bind set.
    entity.getItems()?.takeIf {
        it.isNotEmpty()
    }?.let {
        viewBinding.layoutEmptyState.set(it)
    }
    // A legacy image URL wins. Otherwise horizontal == true picks the horizontal thumbnail, and
    // false or null picks the vertical one.
    setThumbnailType(
        entity.getImageUrl()?.let {
            ThumbnailType.LegacyThumbnail(it)
        } ?: if (entity.getHorizontal() == true) ThumbnailType.HorizontalThumbnail(
            entity.getBigImageUrl(),
            entity.getSmallImageUrl()
        ) else ThumbnailType.VerticalThumbnail(entity.getBigImageUrl(), entity.getSmallImageUrl())
    )
}
