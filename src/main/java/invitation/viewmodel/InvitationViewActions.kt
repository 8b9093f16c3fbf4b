/*
 * Contract for sending invitations to guest ids, exposing a ViewState stream and the event id.
 */
package invitation.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface InvitationViewActions {
    fun sendInvitation(guestIdList: List<Int>)

    val viewState: LiveData<ViewState>

    fun getEventId(): Int?
}
