/*
 * Fills a GuestListViewHolder from a GuestListEntity: header texts, a cover image chosen by screen
 * density, and up to four counter cells, each shown only when the entity has an item of that type.
 */
package app.guestlist2

import app.guestlist.entity.GuestListEntity
import app.guestlist.entity.findItemByType
import app.guestlist.entity.GuestListType

fun GuestListViewHolder.bindGuestListCard(
    card: GuestListEntity,
    action: () -> Unit
) {
    // Bind Component
    clickAction = action
    setTitle(card.linkTitle)

    val imageUrl = if (isRetina()) card.retinaImageUrl else card.originalImageUrl
    setImageUrl(imageUrl)
    setSeatedFooter(card.title)
    setFooterNote(card.description)

    // This reads the field that setImageUrl just stored, so it must come after that call; a null
    // or empty URL hides the cover.
    val hasImage = !this.imageUrl.isNullOrEmpty()
    setImageVisible(hasImage)

    // Grid
    setMenuVisible(card.items.isNotEmpty())
    // When no item of the type is found, the cell is hidden and its title and counter setters are
    // not called, so it keeps earlier values.
    val guests = card.findItemByType(GuestListType.GUESTS)
    setGuestsVisible(guests != null)
    guests?.let {
        setGuestsTitle(guests.title)
        setGuestsCounter(guests.counter.toString())
    }
    val attending = card.findItemByType(GuestListType.ATTENDING)
    setAttendingVisible(attending != null)
    attending?.let {
        setAttendingTitle(attending.title)
        setAttendingCounter(attending.counter.toString())
    }
    val pending = card.findItemByType(GuestListType.PENDING)
    setPendingVisible(pending != null)
    pending?.let {
        setPendingTitle(pending.title)
        setPendingCounter(pending.counter.toString())
    }
    val seated = card.findItemByType(GuestListType.SEATED)
    setSeatedVisible(seated != null)
    seated?.let {
        setSeatedTitle(seated.title)
        setSeatedCounter(seated.counter.toString())
    }
}
