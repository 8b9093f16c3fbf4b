/*
 * Holds one guests card item, a URL and an app link.
 */
package guests

data class GuestsAppItemEntity(
    val url: String,
    val appLink: String,
)
