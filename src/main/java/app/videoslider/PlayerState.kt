/*
 * Mutable playback spot to restore: window index, millisecond offset, and the play-when-ready
 * flag.
 */
package app.videoslider

data class PlayerState(
    var window: Int = 0,
    var position: Long = 0,
    var whenReady: Boolean = true
)
