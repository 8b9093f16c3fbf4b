/*
 * Card data holding an optional list of tools statistics items.
 */
package net.wellavik.data.network.models.homescreen

data class ToolsStatsResponse (
    val items: List<ToolsStatsItem>?
) : CardData() {
}
