/*
 * One tools stats item; every text field is non-null, defaulting to empty.
 */
package app.tools.stats

data class ToolsStatsItemEntity(
    val title: String, //-> title
    val reminder: String, //-> label
    val status: String, //-> secondaryLabel
    val url: String,
    val type: ItemAction
)
