/*
 * Sends an item's desktop thumbnail to the big image and its mobile thumbnail to the small image.
 */
package app.homescreen.websites

import website.WebsiteItemEntity

fun CardImageViewHolder.bindCardImage(card: WebsiteItemEntity) {
    setBigImageUrl(card.thumbDesktop)
    setSmallImageUrl(card.thumbMobile)
}
