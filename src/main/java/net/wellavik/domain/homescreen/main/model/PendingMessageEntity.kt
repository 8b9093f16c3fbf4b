/*
 * Immutable pair of a title and a link, both required and non-null.
 */
package net.wellavik.domain.homescreen.main.model

data class PendingMessageEntity(
    val title: String,
    val link: String
)
