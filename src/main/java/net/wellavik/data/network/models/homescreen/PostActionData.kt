/*
 * Groups action entries under a title; the title and the items list may both be null.
 */
package net.wellavik.data.network.models.homescreen

data class PostActionData(
    val title: String?,
    val items: List<ActionsData>?,
)
