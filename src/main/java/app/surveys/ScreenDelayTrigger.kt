/*
 * Names a screen and the whole seconds of its survey delay.
 */
package app.surveys

internal data class ScreenDelayTrigger(
    val screenName: String,
    val delayInSeconds: Int,
)
