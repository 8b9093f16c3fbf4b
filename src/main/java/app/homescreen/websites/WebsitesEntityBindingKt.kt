/*
 * Copies a website entity's texts, share-link state and callbacks onto a WebsitesViewHolder,
 * setting the visibility mode first. It then fills the empty-state item list and picks a thumbnail
 * layout type.
 */
package app.homescreen.websites

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType
import app.ui.gesture.StringResources
import website.WebsiteEntity as WebsiteEntity2
import website.WebsiteItemEntity

fun WebsitesViewHolder.bindWebsitesEntity(
    entity: WebsiteEntity2,
    isShareLinkCopied: Boolean,
    action: () -> Unit,
    onItemSelected: (WebsiteItemEntity) -> Unit,
    onEditAction: () -> Unit,
    onShareAction: () -> Unit,
    onCopyAction: () -> Unit
) {
    setVisibilityMode(entity.type)
    setTitle(entity.title)
    setSubtitle(entity.description)
    setButtonTitle(entity.link?.title)
    setButtonAction(action)
    setEditTitle(entity.editLink?.title)
    setShareTitle(entity.shareLink?.title)
    // link?.title feeds both the button title and the URL title, so a null link leaves both of
    // them null.
    setUrlTitle(entity.link?.title)
    setCopyTitle(itemView.context.getString(StringResources.copy_link))
    setCopied(isShareLinkCopied)
    setOnItemSelected(onItemSelected)
    setEditAction(onEditAction)
    setShareAction(onShareAction)
    setCopyAction(onCopyAction)
    // Items reach the empty-state layout only when the list is non-null and non-empty. Otherwise
    // set isn't called, and that layout keeps any list it already had.
    entity.items?.takeIf {
        it.isNotEmpty()
    }?.let {
        viewBinding.layoutEmptyState.set(it)
    }
    // A non-null thumbLegacy wins regardless of isHorizontal. Otherwise, isHorizontal true gives
    // Horizontal(desktop, mobile) and false gives Vertical with the same two URLs.
    setThumbnailType(
        entity.thumbLegacy?.let {
            ThumbnailType.Legacy(it)
        } ?: if (entity.isHorizontal) ThumbnailType.Horizontal(
            entity.thumbDesktop,
            entity.thumbMobile
        ) else ThumbnailType.Vertical(entity.thumbDesktop, entity.thumbMobile)
    )
}
