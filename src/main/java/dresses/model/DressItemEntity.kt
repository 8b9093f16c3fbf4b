/*
 * Holds one dress item's id, link and image URL, plus an isEmpty flag.
 */
package dresses.model

data class DressItemEntity(
    val id: String,
    val url: String,
    val imageUrl: String,
    val isEmpty: Boolean
)
