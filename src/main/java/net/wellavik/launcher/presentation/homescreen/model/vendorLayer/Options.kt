/*
 * Groups an optional Search entry and an optional Found entry.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

data class Options(
    val search: Search?,
    val found: Found?
)
