/*
 * Wraps a share-real-wedding card, and the response may be null.
 */
package net.wellavik.data.network.models.homescreen

data class ShareRealWeddingData(
    val response: ShareRealWeddingResponse?
)
