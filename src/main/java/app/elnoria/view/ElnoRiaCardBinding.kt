package app.elnoria.view

import nordebex.ShareNordeBexEntity

/**
 * onAction replaces any earlier handler and runs only when actionButton is tapped.
 */
fun ElnoRiaCardViewHolder.bindCard(card: ShareNordeBexEntity,onAction:()->Unit) {
    setSubtitle(card.title)
    setButtonTitle( card.description)
    setTitle(card.buttonText)
    setOnButtonClick(onAction)
}
