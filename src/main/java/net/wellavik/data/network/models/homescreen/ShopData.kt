/*
 * Wraps a shop card response, which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class ShopData(
    val response: ShopResponse?
)
