/*
 * Holds a message as a title and subtitle, both required and non-null.
 */
package net.wellavik.data.network.models.homescreen

data class MessageData(
    val title: String,
    val subtitle: String
)
