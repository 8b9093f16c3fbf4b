package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity

import t00.t_2

interface InvitationWebsiteRepository {
    /**
     * Both arguments are Strings, so preferencesName and key can be swapped without a compile
     * error.
     */
    fun setPreference(preferencesName: String, key: String): t_2<Result<Boolean, CustomError>>

    fun getAllGuests(): t_2<Result<List<GuestEntity>, CustomError>>

    fun createWeddingWebsite(input: WebsiteInfoInput): t_2<Result<WeddingWebsiteEntity, CustomError>>

    fun getRequestForm(): t_2<Result<RequestFormEntity, CustomError>>

    /**
     * templateId picks the template; createInvitationTemplate takes the same input without an id.
     */
    fun updateInvitationTemplate(templateId: Int, input: InvitationTemplateInput): t_2<Result<InvitationTemplateEntity, CustomError>>

    /**
     * Unlike getAllGuests, this limits the guests to one event.
     */
    fun getEventGuests(eventId: Int): t_2<Result<List<GuestEntity>, CustomError>>

    fun sendGuestEmail(guestId: Int, email: String): t_2<Result<Boolean, CustomError>>

    fun createInvitationTemplate(input: InvitationTemplateInput): t_2<Result<InvitationTemplateEntity, CustomError>>
}
