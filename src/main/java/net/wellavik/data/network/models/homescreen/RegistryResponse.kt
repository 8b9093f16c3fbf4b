/*
 * Holds a nullable title, description, link and background as card data.
 */
package net.wellavik.data.network.models.homescreen

data class RegistryResponse(
    val title: String?,
    val description: String?,
    val link: LinkData?,
    val background: BackgroundData?,
) : CardData()
