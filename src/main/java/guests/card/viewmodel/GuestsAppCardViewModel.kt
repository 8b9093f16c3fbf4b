/*
 * Card view model that publishes a GuestsAppEntity, refreshed by reporting whether the app is
 * installed.
 */
package guests.card.viewmodel

import app.viewmodel.state.StatefulViewModel
import guests.GuestsAppEntity

interface GuestsAppCardViewModel : StatefulViewModel<GuestsAppEntity> {
    fun checkAppInstalled(isAppInstalled: Boolean)
}
