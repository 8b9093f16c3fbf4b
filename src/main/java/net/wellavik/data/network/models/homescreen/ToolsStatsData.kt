/*
 * Wraps one nullable ToolsStatsResponse as the tools statistics payload.
 */
package net.wellavik.data.network.models.homescreen

data class ToolsStatsData(
    val response: ToolsStatsResponse?
)
