package rsvp.invitations.model

/**
 * One edit of the online-invitation form, as the editor hands it to its view model.
 */
sealed class InvitationForm {
    data class TitleChange(val value: String) : InvitationForm()
    data class UserNameChange(val value: String) : InvitationForm()
    data class PartnerNameChange(val value: String) : InvitationForm()
    data class MessageChange(val value: String) : InvitationForm()
    data class LocationVendorChange(val location: String, val vendorId: String?) : InvitationForm()
    data class DateChange(val value: Long?) : InvitationForm()
    data class IncludeWebsiteChange(val value: Boolean) : InvitationForm()
    data class IncludeRsvpChange(val value: Boolean) : InvitationForm()
}
