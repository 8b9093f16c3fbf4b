/*
 * Holds the header's title, subtitle and link title strings.
 */
package app.expenses.bridge

data class HeaderBridge(
    val title: String,
    val subtitle: String,
    val linkTitle: String,
)
