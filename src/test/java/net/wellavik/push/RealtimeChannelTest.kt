package net.wellavik.push

import androidx.test.core.app.ApplicationProvider
import app.pusher.PusherUserManager
import app.pusher2.BodyPayload
import app.pusher2.ConciergePayload
import app.pusher2.JsonPayload
import app.pusher2.PusherPayload
import chat.state.MessageFlags
import java.util.concurrent.CopyOnWriteArrayList
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.realtime.RealtimeClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The realtime user channel: signed in through the app's server, it hands on lead and concierge events. */
@RunWith(RobolectricTestRunner::class)
class RealtimeChannelTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    private fun manager(authorization: String) = PusherUserManager(
        "pusher/auth", "private-user-", "private-guest-", RealtimeClient.APP_KEY, "eu",
        "Authorization", authorization, MessageFlags::class.java,
    ).apply { startPusher(server.url + "/"); connect() }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun signedUserGetsLeadAndConciergeEvents() {
        val manager = manager("Bearer token-7")
        val payloads = CopyOnWriteArrayList<PusherPayload>()
        manager.subscribeSigned("7").subscribe { payloads += it }
        // The channel is granted on the signature that the app's server gives for its socket.
        waitUntil(300, 20) { "POST /pusher/auth -> 200" in server.log }

        RealtimeClient.publish("private-user-7", "appLeadEvent", """{"eventType":"newMessage","counter":3,"idLead":"55","url":"/mailbox/55"}""")
        RealtimeClient.publish("private-user-7", "message", """{"minTimeManuallyClosed":2,"concierge":{"body":"Hi there"}}""")
        RealtimeClient.publish("private-user-8", "appLeadEvent", """{"idLead":"99"}""")
        waitUntil(300, 20) { payloads.size >= 4 }
        Thread.sleep(200)

        // Each known event comes parsed, then as its raw JSON; another user's channel sends nothing here.
        assertEquals(4, payloads.size)
        val lead = (payloads[0] as BodyPayload).body
        assertEquals(listOf("55", 3, "/mailbox/55"), listOf(lead.idLead, lead.counter, lead.url))
        assertTrue((payloads[1] as JsonPayload).json.contains("\"idLead\":\"55\""))
        val concierge = (payloads[2] as ConciergePayload).concierge as MessageFlags
        assertEquals(listOf(2, "Hi there"), listOf(concierge.unreadCount, concierge.detail?.title))
        manager.stopPusher()
    }

    @Test
    fun channelRefusedWithoutTheAuthorizationHeaderEndsTheStream() {
        val manager = manager("")
        var error: Throwable? = null
        manager.subscribeSigned("9").subscribe({}, { error = it })
        waitUntil(300, 20) { error != null }
        assertEquals("9", error!!.message)
        manager.stopPusher()
    }
}
