/*
 * Declares a view model that loads a request form, stores a message mode, custom message and phone
 * number, sends a message, and reports each step through viewState.
 */
package invitationmessage

import androidx.lifecycle.LiveData
import viewmodel.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import guestlist.requestform.MessageMode

interface InvitationMessageContract : BaseViewModel {
    val viewState: LiveData<ViewState>
    val customMessage: String?
    val weddingInfo: WeddingInfo?

    fun loadRequestForm()
    fun setMessageMode(messageMode: MessageMode)
    fun setCustomMessage(customMessage: String?)
    fun setPhoneNumber(phoneNumber: String)
    fun sendMessage()
}
