/*
 * Action link with its display text and colour, all nullable.
 */
package app.homescreen.community

data class ActionsEntity (
    val text : String?,
    val url : String?,
    val color : String?
)
