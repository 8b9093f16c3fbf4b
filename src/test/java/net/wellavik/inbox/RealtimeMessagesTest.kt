package net.wellavik.inbox

import net.wellavik.launcher.shell.signInAccount
import androidx.test.core.app.ApplicationProvider
import app.chat.view.PusherPresenter
import app.inbox.conversation.ConversationViewActions
import com.bravatec.android.lib.base.classes.ViewState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationEvent
import net.wellavik.stubs.realtime.RealtimeClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** The signed-in user's realtime channel, once the main screen subscribes it: new messages reach the open conversation and the chat bubble. */
@RunWith(RobolectricTestRunner::class)
class RealtimeMessagesTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun aSignedInUsersNewMessagesReachTheConversationAndTheChatBubble() {
        giveDeviceId()
        val user = signInAccount().id
        inboxServer().vendorConversation(4, "Venue", "We have your date")
        // Signed in, each page's report keeps the user's channel, authorized with the app's credentials.
        val main = openMainSignedIn()
        val conversation = GlobalContext.get().get<ConversationViewActions> { parametersOf(4) }
        val events = mutableListOf<Any?>()
        conversation.getState().observeForever { events += (it as? ViewState.Content<*>)?.value }
        conversation.loadConversation()
        waitUntil { events.any { it is ConversationEvent.PendingMessagesChanged } }

        waitUntil { app.server.log.any { it.startsWith("POST /") && it.endsWith("/pusher/auth -> 200") } }
        RealtimeClient.publish("private-user-$user", "appLeadEvent", """{"idLead":"4","url":"/v/504","body":"See you","actor":{"name":"Venue"}}""")
        RealtimeClient.publish("private-user-$user", "message", """{"body":"Hi there","numPending":3,"conversationId":"12"}""")

        waitUntil { events.any { (it as? ConversationEvent.MessageReceived)?.message?.body == "See you" } }
        waitUntil { main.pusherBadge.text.toString() == "3" }
        val bubble = main.navigator.getMenucontroller() as PusherPresenter
        assertEquals("12", bubble.conversationId)
    }
}
