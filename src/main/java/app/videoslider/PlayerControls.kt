/*
 * Contract for showing or hiding playback controls with one boolean.
 */
package app.videoslider

interface PlayerControls {
    fun setControlsVisible(show: Boolean)
}
