/*
 * A CardData card with a title, description, background and one link button.
 */
package net.wellavik.data.network.models.homescreen

data class ShareRealWeddingResponse(
    val title: String?,
    val description: String?,
    val background: BackgroundData?,
    val button: LinkData?
) : CardData()
