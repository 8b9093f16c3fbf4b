/*
 * Holds one observable stream of single-delivery ScreenState events for subclasses.
 */
package app.card.state

import app.liveupdates.OptionalLiveData
import app.ui.feedback.OneShotEvent

abstract class ScreenEvents {
    val events: OptionalLiveData<OneShotEvent<ScreenState>> = OptionalLiveData()
}
