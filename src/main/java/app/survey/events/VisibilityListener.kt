/*
 * Receives visibility changes as a Boolean, extending Toggle2 with this callback.
 */
package app.survey.events

import survey.api.Toggle2

interface VisibilityListener : Toggle2 {
    fun onVisibilityChanged(visible: Boolean)
}
