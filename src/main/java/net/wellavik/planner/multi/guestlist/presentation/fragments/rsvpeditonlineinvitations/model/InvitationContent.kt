package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import java.io.File

/**
 * What the online-invitation editor's view model posts as content: the loaded (or template)
 * invitation, the chosen event, the uploaded cover, a started save, the saved template's name, the
 * preview's input and website, and the save button's state.
 */
sealed class InvitationContent {
    data class InvitationInfoContent(val info: InvitationInfo) : InvitationContent()
    data class EventContent(val event: InvitationInfo.Event) : InvitationContent()
    data class CoverContent(val imageFile: File) : InvitationContent()
    object Saved : InvitationContent()
    data class TemplateNameContent(val name: String) : InvitationContent()
    data class WebsiteContent(val input: SendInvitationInput, val website: WeddingWebsite) : InvitationContent()
    data class SaveEnabledContent(val enabled: Boolean) : InvitationContent()
}
