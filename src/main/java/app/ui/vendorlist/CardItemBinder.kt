package app.ui.vendorlist

import app.card.model.CardEntity

fun SelectableCardViewHolder.bind(entity: CardEntity) {
    setImageUrl(entity.imageUrl)
    setIconUrl(entity.iconUrl)
    // An empty title falls back to the name.
    val title = entity.title.ifEmpty { entity.name }
    setTitle(title)
    // Pending cards are shown unchecked.
    setChecked(!entity.isPending)
}
