/*
 * Loads the item's desktop thumbnail as the big image and its mobile thumbnail as the small one.
 */
package app.homescreen.websites

import website.WebsiteItemEntity

fun ThumbnailImageViewHolder.bindThumbnailImage(card: WebsiteItemEntity) {
    setBigImageUrl(card.thumbDesktop)
    setSmallImageUrl(card.thumbMobile)
}
