package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

/**
 * The online-invitation editor's data (GET guestlist/rsvp/invitations/info, converted from the
 * domain's InvitationInfoEntity): the invitation, the events it may be for, the saved templates and
 * the vendor category its location is searched in. Every field has a default, so
 * InvitationInfo() is an empty editor.
 */
@Keep
data class InvitationInfo(
    val invitation: Invitation = Invitation(),
    val eventList: List<Event> = emptyList(),
    val templateList: List<InvitationTemplate> = emptyList(),
    val vendorCategory: VendorCategory = VendorCategory(),
) {
    @Keep
    data class Invitation(
        val title: String = "",
        val message: String = "",
        val coverUrl: String? = null,
        val eventId: Int? = null,
        val weddingInfo: WeddingInfo = WeddingInfo(),
    )

    @Keep
    data class Event(
        val id: Int = -1,
        val title: String = "",
    )

    @Keep
    data class InvitationTemplate(
        val id: Int = -1,
        val name: String = "",
        val invitation: Invitation = Invitation(),
    )

    @Keep
    data class VendorCategory(
        @SerializedName(value = "id", alternate = ["categoryId"])
        val id: Int? = null,
        val title: String = "",
    )
}
