package net.wellavik.guests

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.invitation2.SendInvitationDialog
import app.rsvp.invitations.RsvpEditOnlineInvitationsDialogFragment
import com.bravatec.android.lib.base.classes.Success
import invitations2.InvitationDataSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import org.koin.core.context.GlobalContext
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import website.creation.WebsiteCreationDialogFragment
import net.wellavik.launcher.R
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InvitationEditorScreenTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theEditedInvitationIsSavedAsATemplateAndPreviewed() {
        val (server, editor) = openEditor()
        val form = editor.requireView()
        assertEquals("Our wedding", form.findViewById<GPEditText>(R.id.invitationTitle).text)

        form.findViewById<GPEditText>(R.id.message).inputView.setText("Come and dance with us")
        idle()
        val save = form.findViewById<TextView>(R.id.templateSave)
        assertTrue(save.isEnabled)
        save.performClick()
        waitUntil { server.templates.isNotEmpty() }
        assertEquals("Come and dance with us", (server.templates.values.single()["invitation"] as Map<*, *>)["message"])

        idle()
        form.findViewById<View>(R.id.submitButton).performClick()
        waitUntil { editor.childFragmentManager.fragments.any { it is SendInvitationDialog } }
        val preview = editor.childFragmentManager.fragments.filterIsInstance<SendInvitationDialog>().single()
        waitUntil { preview.view != null }
        assertEquals("Come and dance with us", preview.requireView().findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun aBlankTitleIsRefusedOnTheField() {
        val (_, editor) = openEditor()
        val title = editor.requireView().findViewById<GPEditText>(R.id.invitationTitle)
        title.inputView.setText("")
        idle()
        editor.requireView().findViewById<View>(R.id.submitButton).performClick()
        waitUntil { title.error != null }
        assertEquals(editor.getString(R.string.titleRequiredError), title.error)
        assertTrue(editor.childFragmentManager.fragments.none { it is SendInvitationDialog })
    }

    @Test
    fun aWebsiteCreatedFromTheCardLeavesTheCardCheckedWithNoSecondSheet() {
        val (_, editor) = openEditor(website = false)
        val card = editor.requireView().findViewById<SwitchCardView>(R.id.weddingCard)
        // The couple switches the website off, then taps the card, which opens the website sheet.
        card.cardChecked = false
        card.performClick()
        waitUntil { editor.childFragmentManager.fragments.any { it is WebsiteCreationDialogFragment && it.view != null } }
        val sheet = editor.childFragmentManager.fragments.filterIsInstance<WebsiteCreationDialogFragment>().single()
        sheet.requireView().findViewById<GPEditText>(R.id.website_creation_url).text = "alex-sam-2031"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        sheet.requireView().findViewById<MaterialToolbar>(R.id.website_creation_toolbar).menu.performIdentifierAction(R.id.actionCreate, 0)
        waitUntil { !sheet.isAdded }
        idle()

        assertTrue(card.cardChecked)
        assertTrue(editor.childFragmentManager.fragments.none { it is WebsiteCreationDialogFragment })
    }

    @Test
    fun theLocationsVendorSearchIsInTheInvitationsCategory() {
        guestServer()
        val info = GlobalContext.get().get<InvitationDataSource>().fetchInvitation(InvitationInfo::class).blockingGet()
        assertEquals(5, (info as Success).value.vendorCategory.id)
    }

    /** The editor as its opener would show it (nothing in the build opens it), on an invitation with a cover and a website. */
    private fun openEditor(website: Boolean = true): Pair<GuestsHandler, RsvpEditOnlineInvitationsDialogFragment> {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Ceremony", trackMeals = false, seatingChart = false).also { server.events += it }
        server.weddingInfo["date"] = 1_790_000_000L
        if (website) server.weddingInfo["website"] = mapOf("path" to "alex-and-sam", "couplePath" to "alex-sam")
        server.invitation = mapOf("title" to "Our wedding", "message" to "Join us", "coverUrl" to "https://images.invalid/c.jpg",
            "eventId" to event.id, "weddingInfo" to server.weddingInfo)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val editor = RsvpEditOnlineInvitationsDialogFragment.create(legacyInfoProvider = null)
        editor.show(activity.supportFragmentManager, "editor")
        waitUntil { editor.view?.findViewById<GPEditText>(R.id.invitationTitle)?.text == "Our wedding" }
        idle()
        return server to editor
    }

    /** Safe click listeners ignore taps within a second of the last one. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
