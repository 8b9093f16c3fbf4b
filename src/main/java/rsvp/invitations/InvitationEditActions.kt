package rsvp.invitations

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import rsvp.invitations.model.InvitationForm
import java.io.File

/**
 * What the online-invitation editor asks of its view model.
 */
interface InvitationEditActions : BaseViewModel {
    var selectedTemplateId: Int?

    fun loadInvitationInfo()

    fun onTemplateSelected(template: InvitationInfo.InvitationTemplate?)

    fun onEventSelected(eventId: Int)

    fun uploadCover(imageFile: File)

    fun saveInvitation()

    fun hasWebsite(): Boolean

    fun previewInvitation()

    fun retry()

    fun getViewState(): LiveData<ViewState>

    fun getWeddingInfo(): WeddingInfo?

    fun getTemplates(): MutableList<InvitationInfo.InvitationTemplate>

    fun onFormChanged(form: InvitationForm, updateSaveButton: Boolean = true)

    /** The connection error's retry loads the invitation again. */
    override fun onRetry() = retry()
}
