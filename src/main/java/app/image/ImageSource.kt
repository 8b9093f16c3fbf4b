/*
 * Describes image locations: horizontal or vertical big/small URL pairs, or one legacy URL, all
 * nullable.
 */
package app.image

sealed class ImageSource {
    data class Horizontal(val bigImageUrl: String?, val smallImageUrl: String?) : ImageSource()
    data class Vertical(val bigImageUrl: String?, val smallImageUrl: String?) : ImageSource()
    data class Legacy(val imageUrl: String?) : ImageSource()
}
