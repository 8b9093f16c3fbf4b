/*
 * Contract for invitation website work: saving a preference, listing all or per-event guests,
 * creating the wedding website, reading the request form, creating and updating invitation
 * templates and emailing one guest. Each method returns a Single that delivers one Result holding
 * the entity or a CustomError.
 */
package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity

import io.reactivex.rxjava3.core.Single

interface InvitationWebsiteRepository {
    /**
     * Takes a preferences name and a key and reports only a Boolean; no value to store is passed.
     */
    fun setPreference(preferencesName: String, key: String): Single<Result<Boolean, CustomError>>

    fun getAllGuests(): Single<Result<List<GuestEntity>, CustomError>>

    fun createWeddingWebsite(input: WebsiteInfoInput): Single<Result<WeddingWebsiteEntity, CustomError>>

    fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>>

    fun updateInvitationTemplate(templateId: Int, input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>>

    fun getEventGuests(eventId: Int): Single<Result<List<GuestEntity>, CustomError>>

    fun sendGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>>

    fun createInvitationTemplate(input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>>
}
