/*
 * One tools statistic as a CardData; num and total are nullable strings rather than numbers.
 */
package net.wellavik.data.network.models.homescreen

data class ToolsStatsItem(
    val title: String?,
    val secondaryLabel: String?,
    val url: String?,
    val num: String?,
    val total: String?,
    val label: String?,
    val type: String?
) : CardData()
