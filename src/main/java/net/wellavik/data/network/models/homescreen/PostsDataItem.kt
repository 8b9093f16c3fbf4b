/*
 * Describes one post; every field, including the nested owner, is nullable, and type is an Int.
 */
package net.wellavik.data.network.models.homescreen

data class PostsDataItem(
    val title: String?,
    val type: Int?,
    val label: String?,
    val description: String?,
    val url: String?,
    val owner: OwnerItem?
)
