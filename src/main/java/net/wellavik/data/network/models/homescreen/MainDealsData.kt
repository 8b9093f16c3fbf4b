/*
 * Deal items plus a MainLink; both are required, so neither may be null.
 */
package net.wellavik.data.network.models.homescreen

data class MainDealsData(
    val items: List<MainDealsItems>,
    val link: MainLink,
)
