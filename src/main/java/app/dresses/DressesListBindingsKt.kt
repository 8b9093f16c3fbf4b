/*
 * Fills a dresses list holder from one card entity. It wires the click callbacks, sets the texts
 * and the all-button visibility, then shows the item list padded with placeholders.
 */
package app.dresses

import dresses.model.DressesEntity as Dresses
import dresses.model.DressItemEntity as DressItem

/** Shows the items and, when there are favourites, fills up to four slots with placeholders (at least one). */
fun DressesListViewHolder.addEmptyDresses(items: List<DressItem>, emptyItemUrl: String, hasFavourites: Boolean) {
  submitItems(items)
  if (hasFavourites) {
    // From four items on, the floor of one applies: two items give two placeholders, and six give
    // one.
    val emptyItemsCount = maxOf(1, 4 - items.count())
    for (i in 0 until emptyItemsCount) {
      addEmptyItem(emptyItemUrl)
    }
  }
}

fun DressesListViewHolder.fillDressesList(
  card: Dresses,
  action: () -> Unit,
  browserAction: () -> Unit,
  itemAction: (String) -> Unit
) {
  setPrimaryAction(action)
  setBrowserAction(browserAction)
  setItemAction(itemAction)
  setFooterText(card.title)
  val quantityDresses = card.numOfFavoriteDresses

  // A count of zero or less gives a null subtitle and hides the all-button.
  setSubtitle(quantityDresses.takeIf { it > 0 }?.toString())
  setAllButtonVisible(quantityDresses > 0)
  setAllButtonText(card.dressesLinkText)
  setButtonText(card.buttonTitle)
  setFilter(card.addLinkTitle)

  // Placeholders are added only when the favourite count is positive.
  addEmptyDresses(card.dressItems, card.addLinkUrl, card.numOfFavoriteDresses > 0)
  refreshAdapter()
}
