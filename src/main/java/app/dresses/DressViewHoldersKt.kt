/*
 * Binds a dress item's image URL, or a title, onto view holders.
 */
package app.dresses

import dresses.model.DressItemEntity as DressItem

fun DressViewHolder.bindDress(item: DressItem) {
  setImageUrl(item.imageUrl)
}

fun TitleViewHolder.bindTitle(addTitle: String?) {
  setTitle(addTitle)
}
