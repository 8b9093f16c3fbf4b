/*
 * Contract for a card ViewModel whose get loads a GuestListEntity.
 */
package guestlist.card

import app.guestlist.entity.GuestListEntity
import app.viewmodel.state.StatefulViewModel

interface GuestListCardViewModel : StatefulViewModel<GuestListEntity> {
    fun get()
}
