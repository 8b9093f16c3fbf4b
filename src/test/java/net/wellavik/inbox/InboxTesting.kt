package net.wellavik.inbox

import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.InboxHandler

/** The mailbox of the API stand-in the app runs against. */
fun inboxServer(): InboxHandler =
    ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler()

/** A conversation with a vendor whose last message is unread. */
fun InboxHandler.vendorConversation(id: Int, name: String, vararg bodies: String) =
    InboxHandler.Conversation(id, name, type = 0, vendorId = id + 500).also { c ->
        bodies.forEach { c.messages += InboxHandler.Message(it, 1, 1_700_000_000L) }
        conversations += c
    }

/** Runs the main looper until [done] holds (the app's calls answer on an I/O thread). */
fun waitUntil(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 20, done)
