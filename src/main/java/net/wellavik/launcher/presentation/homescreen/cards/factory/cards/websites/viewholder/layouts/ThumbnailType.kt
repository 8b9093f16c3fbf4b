/*
 * Sealed set of thumbnail shapes: two-image horizontal or vertical variants, or a single-image
 * legacy variant, each with nullable URLs.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

sealed class ThumbnailType {
    data class Horizontal(val bigImageUrl: String?, val smallImageUrl: String?) : ThumbnailType()
    data class Vertical(val bigImageUrl: String?, val smallImageUrl: String?) : ThumbnailType()
    data class Legacy(val imageUrl: String?) : ThumbnailType()
}
