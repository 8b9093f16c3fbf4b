/*
 * Mutable pair of a screen name and its creation time in milliseconds.
 */
package app.surveys

data class ActiveScreen(
    var screenName: String,
    var timeOfCreationMs: Long,
)
