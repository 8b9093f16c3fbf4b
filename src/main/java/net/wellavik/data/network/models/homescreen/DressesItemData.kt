/*
 * Holds one dress entry's id, image string and url, each nullable.
 */
package net.wellavik.data.network.models.homescreen

data class DressesItemData(
    val id: String?,
    val img: String?,
    val url: String?
)
