/*
 * Binds one album card by loading its image URL and setting its tap callback.
 */
package app.wedding.album

import guests.GuestsAppItemEntity

fun GuestsAppAlbumViewHolder.bindCard(card: GuestsAppItemEntity, action: () -> Unit) {
    bindImage(card.url)
    onClick = action
}
