package net.wellavik.inbox

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.InboxConversationFragment
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.stubs.server.InboxHandler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConversationScreenTest {

    @After
    fun tearDown() = stopKoin()

    private fun View.texts(): List<String> =
        (listOfNotNull((this as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } } ?: emptyList()))

    @Test
    fun showsTheConversationSendsAMessageAndCloses() {
        val server = inboxServer()
        val conversation = server.vendorConversation(4, "Venue", "We have your date")
        conversation.messages += InboxHandler.Message("", 1, 1_700_000_100L, payment = InboxHandler.Payment(8, "Tasting", 40f, paid = true))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .apply { setTheme(R.style.Theme_Wellavik) }
        var closed = false
        var changes = 0
        val screen = InboxConversationFragment.create(4, { closed = true }, { changes++ }, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val messages = screen.requireView().findViewById<RecyclerView>(R.id.inbox_conversation_messages)
        waitUntil { "We have your date" in messages.texts() && "40.00" in messages.texts() }
        // A request already paid is an amount row, with no pay button.
        assertTrue(messages.allTextViews().none { it.id == R.id.chat_message_action })
        val toolbar = screen.requireView().findViewById<MaterialToolbar>(R.id.inbox_conversation_toolbar)
        assertEquals("Venue", toolbar.title)
        assertEquals(activity.getString(R.string.a11y_content_description_header_title, "Venue"), toolbar.contentDescription)
        assertTrue(conversation.read)

        // The message typed is sent, then shown under the vendor's.
        screen.requireView().findViewById<EditText>(R.id.message_input_text).setText("Great, see you then")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.requireView().findViewById<View>(R.id.message_input_send_container).performClick()
        waitUntil { "Great, see you then" in messages.texts() }
        assertEquals("Great, see you then", conversation.messages.last().body)
        assertTrue(changes > 0)
        assertEquals("", screen.requireView().findViewById<EditText>(R.id.message_input_text).text.toString())

        // The toolbar's back button leaves the screen.
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(closed)
    }

    @Test
    fun aConversationShownAgainFromTheBackStackListsItsMessagesOnce() {
        inboxServer().vendorConversation(10, "Florist", "Peonies are in season")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .apply { setTheme(R.style.Theme_Wellavik) }
        val screen = InboxConversationFragment.create(10, {}, {}, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        fun messages() = screen.requireView().findViewById<RecyclerView>(R.id.inbox_conversation_messages)
        waitUntil { "Peonies are in season" in messages().texts() }
        val rows = messages().adapter!!.itemCount

        // Another screen covers it, then back returns to it: its view is made again and loads the conversation again.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, androidx.fragment.app.Fragment())
            .addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()
        activity.supportFragmentManager.popBackStackImmediate()
        waitUntil { screen.requireView().findViewById<View>(R.id.inbox_conversation_loading).visibility != View.VISIBLE }
        assertEquals(rows, messages().adapter!!.itemCount)
    }

    @Test
    fun showsFilesAndPaymentRequestsAndHandsTheirLinksOn() {
        val server = inboxServer()
        val conversation = server.vendorConversation(5, "Caterer")
        conversation.messages += InboxHandler.Message("Here is <a href=\"https://menus.example/5\">our menu</a>", 1, 1_700_000_000L)
        conversation.messages += InboxHandler.Message("", 1, 1_700_000_100L, attachments = listOf(InboxHandler.Attachment("a1", "Menu.pdf", "/files/a1")))
        conversation.messages += InboxHandler.Message("", 1, 1_700_000_200L, payment = InboxHandler.Payment(9, "Deposit", 350f))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val opened = mutableListOf<String>()
        val screen = InboxConversationFragment.create(5, {}, {}, {}, { opened += it }, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val messages = screen.requireView().findViewById<RecyclerView>(R.id.inbox_conversation_messages)
        waitUntil { "Deposit" in messages.texts() }
        val texts = messages.texts()
        assertTrue(texts.toString(), listOf("Here is our menu", "Menu.pdf", "Deposit", "350.00").all { it in texts })

        // The message's link and the file are handed on to be opened.
        val linked = messages.allTextViews().first { it.text.toString() == "Here is our menu" }
        (linked.text as android.text.Spanned).let { text ->
            text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(linked)
        }
        messages.allTextViews().first { it.text.toString() == "Menu.pdf" }.let { file ->
            generateSequence(file.parent as View) { it.parent as? View }.first { it is com.google.android.material.card.MaterialCardView && it.id == R.id.file_message_bubble }.performClick()
        }
        assertEquals(listOf("https://menus.example/5", "/files/a1"), opened)

        // The vendor's unpaid request carries the pay button, which opens the payment sheet for it.
        val pay = messages.allTextViews().single { it.id == R.id.chat_message_action }
        assertEquals(activity.getString(R.string.payAmount, "350.00"), pay.text.toString())
        pay.performClick()
        waitUntil { screen.childFragmentManager.fragments.any { it is payment.sheet.PaymentBottomSheet && it.viewBinding != null } }
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<payment.sheet.PaymentBottomSheet>().single()
        assertEquals("paymentDescription 350.00 Caterer", sheet.viewBinding!!.message.text.toString())
    }

    @Test
    fun showsAValidRecommendationAsABannerWhoseTapOpensItsLink() {
        val server = inboxServer()
        server.vendorConversation(6, "Florist", "Roses are in").recommendation = InboxHandler.Recommendation(
            "Vendors like this one", "See them", "https://www.marriageplanner.example/vendors/florists",
            bookedTitle = "Complete your team", bookedButtonText = "See more", open = "track('open')",
        )
        server.vendorConversation(7, "Baker", "Cake ready").recommendation = InboxHandler.Recommendation("Bakers", "See them", "not a link")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val opened = mutableListOf<String>()
        val screen = InboxConversationFragment.create(6, {}, {}, {}, { opened += it }, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val banner = screen.requireView().findViewById<View>(R.id.inbox_conversation_recommendations_banner)
        waitUntil { banner.visibility == View.VISIBLE }
        // The booked texts go before the default ones; with no pictures the pictures' block hides.
        assertEquals(listOf("Complete your team", "See more"), banner.texts())
        assertEquals(View.GONE, banner.findViewById<View>(R.id.recommendations_banner_images).visibility)
        // It fades in and takes taps once shown; a tap hides it and opens its link.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        banner.performClick()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf("https://www.marriageplanner.example/vendors/florists"), opened)

        // A recommendation without a valid link shows no banner.
        val other = InboxConversationFragment.create(7, {}, {}, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, other).commitNow()
        val messages = other.requireView().findViewById<RecyclerView>(R.id.inbox_conversation_messages)
        waitUntil { "Cake ready" in messages.texts() }
        assertEquals(View.GONE, other.requireView().findViewById<View>(R.id.inbox_conversation_recommendations_banner).visibility)
    }

    @Test
    fun aRecommendationsSvgPictureDropsItsPlaceholderOnceLoaded() {
        val images = MockWebServer()
        images.enqueue(MockResponse().setHeader("Content-Type", "image/svg+xml")
            .setBody("""<svg xmlns="http://www.w3.org/2000/svg" width="4" height="4"><rect width="4" height="4"/></svg>"""))
        images.start()
        inboxServer().vendorConversation(9, "Florist", "Roses are in").recommendation = InboxHandler.Recommendation(
            "Vendors like this one", "See them", "https://www.marriageplanner.example/vendors/florists", imgSrc1 = "http://127.0.0.1:${images.port}/logo.svg",
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val screen = InboxConversationFragment.create(9, {}, {}, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // The single picture, an SVG, loses its grey placeholder once loaded.
        val picture = screen.requireView().findViewById<ImageView>(R.id.recommendations_banner_single_image)
        waitUntil { picture.drawable != null }
        assertEquals(null, picture.background)
        images.shutdown()
    }

    @Test
    fun marksTheVendorBookedFromItsUndecidedState() {
        val server = inboxServer()
        val conversation = server.vendorConversation(8, "Photographer", "Free that day")
        server.vendorConversation(9, "Band", "Sorry").vendorStatus = 2
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val screen = InboxConversationFragment.create(8, {}, {}, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // Undecided, the booking offers its two choices; marked booked, the vendor is hired and the state says so.
        val state = screen.requireView().findViewById<View>(R.id.inbox_conversation_booking_state)
        waitUntil { state.visibility == View.VISIBLE }
        assertEquals(View.GONE, state.findViewById<View>(R.id.booking_state).visibility)
        state.findViewById<View>(R.id.booking_mark_as_booked).performClick()
        waitUntil { state.findViewById<View>(R.id.booking_state).visibility == View.VISIBLE }
        assertEquals(6, conversation.vendorStatus)
        assertEquals(activity.getString(R.string.stateBooked), state.findViewById<TextView>(R.id.booking_state_text).text.toString())
        assertEquals(View.GONE, state.findViewById<View>(R.id.booking_actions).visibility)

        // A discarded vendor shows as not booked.
        val other = InboxConversationFragment.create(9, {}, {}, {}, {}, {})
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, other).commitNow()
        val otherState = other.requireView().findViewById<View>(R.id.inbox_conversation_booking_state)
        waitUntil { otherState.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.stateNotBooked), otherState.findViewById<TextView>(R.id.booking_state_text).text.toString())
    }

    private fun View.allTextViews(): List<TextView> =
        listOfNotNull(this as? TextView) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allTextViews() } } ?: emptyList())
}
