package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import invitation.model.ViewModelContent
import invitation.model.ViewModelError as PreviewError
import invitation.viewmodel.InvitationViewActions
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationContent
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import rsvp.invitations.InvitationEditActions
import rsvp.invitations.model.InvitationForm
import rsvp.invitations.model.ViewModelError
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnlineInvitationTest {

    @After
    fun tearDown() = stopKoin()

    private fun InvitationEditActions.content() = (getViewState().value as? ViewState.Content<*>)?.value
    private fun InvitationEditActions.error() = (getViewState().value as? ViewState.Error)?.error

    @Test
    fun editsPreviewsAndSendsTheInvitation() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", false, false).also { server.events += it }
        val guests = listOf("Ana", "Ben").map { GuestsHandler.Guest(server.newId(), it) }.also { server.guests += it }
        val editor = GlobalContext.get().get<InvitationEditActions>()

        editor.loadInvitationInfo()
        waitUntil { editor.content() is InvitationContent.InvitationInfoContent }
        val info = (editor.content() as InvitationContent.InvitationInfoContent).info
        assertEquals(listOf("Ceremony"), info.eventList.map { it.title })
        assertEquals("Sam", editor.getWeddingInfo()?.partnerName)

        editor.onEventSelected(event.id)
        editor.onFormChanged(InvitationForm.TitleChange("Our wedding"), true)
        editor.onFormChanged(InvitationForm.MessageChange("Come and celebrate with us"), true)
        editor.onFormChanged(InvitationForm.DateChange(1_790_000_000L), true)
        // Without a cover the preview is refused.
        editor.previewInvitation()
        waitUntil { editor.error() != null }
        assertTrue(editor.error() is ViewModelError.CoverError)

        editor.uploadCover(File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        waitUntil { editor.content() is InvitationContent.CoverContent }
        editor.previewInvitation()
        waitUntil { editor.content() is InvitationContent.WebsiteContent }
        val input = (editor.content() as InvitationContent.WebsiteContent).input
        assertEquals(server.covers.keys.single(), input.coverUrl)

        // The preview saves the invitation as a template, then sends it to the chosen guests.
        val preview = GlobalContext.get().get<InvitationViewActions> { parametersOf(null, input) }
        waitUntil { server.templates.isNotEmpty() }
        assertEquals("Our wedding", server.templates.values.single()["name"])
        preview.sendInvitation(guests.map { it.id })
        waitUntil { (preview.viewState.value as? ViewState.Content<*>)?.value == ViewModelContent.Sent }
        val sent = server.sentInvitations.single()
        assertEquals(guests.map { it.id }, sent.getAsJsonArray("guestIds").map { it.asInt })
        assertEquals(event.id, sent.get("eventId").asInt)
        assertEquals("Come and celebrate with us", sent.get("message").asString)
    }

    @Test
    fun reportsTheFirstFailingFieldAndUpdatesTheSavedTemplate() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Dinner", false, false).also { server.events += it }
        val editor = GlobalContext.get().get<InvitationEditActions>()
        editor.loadInvitationInfo()
        waitUntil { editor.content() is InvitationContent.InvitationInfoContent }

        editor.saveInvitation()
        waitUntil { editor.error() != null }
        assertTrue(editor.error() is ViewModelError.TitleError)

        // A missing event stops the checks without refusing the save: the template is created.
        editor.onFormChanged(InvitationForm.TitleChange("Save the date"), true)
        editor.saveInvitation()
        waitUntil { editor.content() is InvitationContent.TemplateNameContent }
        val templateId = editor.selectedTemplateId
        assertEquals(listOf(templateId), server.templates.keys.toList())

        // With the event chosen the later fields are checked: " hi " is too short once trimmed.
        editor.onEventSelected(event.id)
        editor.onFormChanged(InvitationForm.DateChange(1_790_000_000L), true)
        editor.onFormChanged(InvitationForm.MessageChange(" hi "), true)
        editor.saveInvitation()
        waitUntil { editor.error() is ViewModelError.MessageError }
        editor.onFormChanged(InvitationForm.MessageChange("hey"), true)
        editor.saveInvitation()
        waitUntil { editor.error() is ViewModelError.CoverError }

        // The next save updates the same template.
        editor.uploadCover(File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(64)) })
        waitUntil { editor.content() is InvitationContent.CoverContent }
        editor.onFormChanged(InvitationForm.TitleChange("Save the date!"), true)
        editor.saveInvitation()
        waitUntil { (editor.content() as? InvitationContent.TemplateNameContent)?.name == "Save the date!" }
        assertEquals(listOf(templateId), server.templates.keys.toList())
        assertEquals(listOf("Save the date!"), editor.getTemplates().map { it.name })
    }

    @Test
    fun aSendTheGuestListRefusesIsReportedAsNotSent() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Party", false, false).also { server.events += it }
        val input = SendInvitationInput(userName = "Alex", partnerName = "Sam", eventId = event.id, title = "Party",
            message = "Join us", location = "Bergen", date = 1_790_000_000L, coverUrl = "https://images.invalid/c.jpg")
        val preview = GlobalContext.get().get<InvitationViewActions> { parametersOf(null, input) }

        preview.sendInvitation(listOf(9_999))
        waitUntil { preview.viewState.value is ViewState.Error }
        assertTrue((preview.viewState.value as ViewState.Error).error is PreviewError.NotSentError)
        assertTrue(server.sentInvitations.isEmpty())
    }
}
