/*
 * Wraps a MainResponse under response, which unlike InboxData's cannot be null.
 */
package net.wellavik.data.network.models.homescreen

data class MainData(
    val response: MainResponse,
)
