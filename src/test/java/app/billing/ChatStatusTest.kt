package app.billing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.base.ChatManagerInteractor
import app.base.NativeChatView
import app.webview3.NativeChatTracker
import chat.state.MessageFlags
import java.lang.reflect.Proxy
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.TestWellavikApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.inbox.openMainSignedIn
import net.wellavik.inbox.vendorConversation
import net.wellavik.launcher.shell.signInAccount
import net.wellavik.inbox.waitUntil
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen's chat tracker opens the concierge chat: the app's chat launcher asks the concierge status. */
@RunWith(RobolectricTestRunner::class)
class ChatStatusTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun theInboxAsksTheConciergeStatusOfTheSignedInUserForItsPageAndItsAnswerShowsTheChatPrompt() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
        giveDeviceId()
        val user = signInAccount().id
        server.handler<InboxHandler>().concierges += InboxHandler.Concierge("user", "$user", listOf("/mailbox"), conversationId = 9)
        server.handler<InboxHandler>().vendorConversation(9, "Concierge", "Can I help you plan?")
        val main = openMainSignedIn()

        // The inbox's answer carries its page's tracking, whose URL the chat's status is asked for.
        main.showInboxHome(null)

        waitUntil { server.log.any { "concierge/status" in it } }
        val status = server.log.first { "concierge/status" in it }
        assertTrue(status, "type=user&idItem=$user&url=" in status && "%2Fmailbox -> 200" in status)
        // The answer opens the chat on this page: its prompt shows the concierge's last message.
        waitUntil { main.pusherBubble.text.toString() == "Can I help you plan?" }
    }

    @Test
    fun theChatAsksTheConciergeStatusOnlyForAPageWithTracking() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
        val responses = mutableListOf<MessageFlags?>()
        val chat = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NativeChatView::class.java)) { _, method, args ->
            if (method.name == "handleResponse") responses += args[0] as MessageFlags?
            null
        } as NativeChatView
        val interactor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatManagerInteractor::class.java)) { _, _, _ -> null } as ChatManagerInteractor
        val tracker = NativeChatTracker(GlobalContext.get().get())
        fun statusCalls() = server.log.count { "concierge/status" in it }

        // No page tracking yet: no request, nothing handed to the chat.
        tracker.openChat(interactor, chat)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, statusCalls())

        tracker.nativeDataTracking = NativeDataTracking(url = "https://example.test/vendors/venues")
        tracker.openChat(interactor, chat)
        var tries = 0
        while (responses.isEmpty()) {
            if (++tries > 300) fail("no status reached the chat")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, statusCalls())
        assertTrue(responses.single() != null)
    }
}
