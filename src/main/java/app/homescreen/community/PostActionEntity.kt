/*
 * Post action group: a title plus its list of action links.
 */
package app.homescreen.community

data class PostActionEntity(
    val title: String?,
    val items: List<ActionsEntity>?
)
