/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the mailbox (mailbox/...): the
 * user's conversations with vendors and friends, their messages, attachments and payment
 * requests, the friends to write to, a vendor's booking state (vendormanager/vendors/{id}), the
 * vendors' messages tab (directory/messages) and the concierge chat status (concierge/status), kept in memory. Answers wrap their payload in
 * "response"; field names are those of the app's remote message models. The mailbox page's answer
 * carries its tracking (trackingInfo), whose URL the app asks the concierge's status for: the
 * concierge chat opens for a user who has one, on the pages it is set for.
 */
package net.wellavik.stubs.server

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.MockResponse
import java.net.URLDecoder

class InboxHandler : AreaHandler {

    /** A payment request of a vendor inside a conversation. */
    class Payment(val paymentId: Int, val title: String, val amount: Float, var paid: Boolean = false)

    /** owner 1 is the vendor (the other side), 0 the user. date in seconds. */
    class Message(val body: String, val owner: Int, val date: Long, val attachments: List<Attachment> = emptyList(), val payment: Payment? = null)

    class Attachment(val id: String, val title: String, val url: String)

    /** type 0 vendor, 1 other; folderId 1 inbox. vendorStatus as the vendor manager keeps it. */
    class Conversation(
        val id: Int, val contactName: String, val type: Int = 0, val vendorId: Int? = null,
        var read: Boolean = false, var archived: Boolean = false, var vendorStatus: Int = 0,
        val messages: MutableList<Message> = mutableListOf(),
    ) {
        val folderId: Int get() = if (archived) 10 else 1
        /** The vendors recommended beside this conversation (the screen's banner), if any. */
        var recommendation: Recommendation? = null
    }

    /** A recommendation banner: its titles and button texts, pictures, link and tracking calls. */
    class Recommendation(
        val defaultTitle: String, val defaultButtonText: String, val url: String,
        val bookedTitle: String? = null, val bookedButtonText: String? = null,
        val imgSrc1: String? = null, val imgSrc2: String? = null, val open: String? = null, val close: String? = null,
    )

    class Friend(val id: Int, val name: String)

    /**
     * A user's concierge chat: type "user" with the user's id, or "anonymous" with the device's id;
     * the pages (paths) it opens on, and the mailbox conversation it writes in, if any.
     */
    class Concierge(val type: String, val itemId: String, val pages: List<String>, val conversationId: Int? = null)

    val concierges = mutableListOf<Concierge>()

    val conversations = mutableListOf<Conversation>()
    val friends = mutableListOf<Friend>()
    /** Tokens sent to updatePayment, by conversation id. */
    val paymentTokens = mutableMapOf<Int, String>()
    /** trafficProviderData of the messages sent, in order. */
    val trafficData = mutableListOf<String?>()

    private var nextId = 1000
    private fun newId() = synchronized(this) { nextId++ }

    override fun register(routes: Routes) {
        routes.get("mailbox/conversations") { call ->
            val page = call.query("page")?.toIntOrNull() ?: 1
            val search = call.query("search")?.lowercase()
            val folder = call.query("folder")?.toIntOrNull()
            val shown = conversations.filter { c ->
                (search.isNullOrEmpty() || c.contactName.lowercase().contains(search) || c.messages.any { search in it.body.lowercase() }) &&
                    when (folder) {
                        10 -> c.archived
                        9 -> !c.read && !c.archived
                        3 -> c.type == 1 && !c.archived
                        16 -> c.type == 0 && !c.archived
                        else -> !c.archived
                    }
            }
            ok(mapOf(
                "hasFriends" to friends.isNotEmpty(),
                "conversationsCount" to shown.size,
                "categories" to listOf(item(16, "Vendors"), item(3, "Private messages")),
                "folders" to listOf(item(1, "Inbox"), item(8, "Sent"), item(9, "Unread"), item(10, "Archived")),
                "conversations" to shown.drop((page - 1) * PAGE).take(PAGE).map(::summary),
                "pendingMessages" to pending(),
                "trackingInfo" to call.pageTracking("Inbox", "/mailbox"),
            ))
        }
        routes.get("mailbox/conversations/{id}") { call -> conversation(call)?.let { ok(detail(it)) } ?: notFound() }
        routes.get("mailbox/friends") { ok(friends.map { mapOf("id" to it.id, "name" to it.name, "conversationUrl" to "/mailbox/new/${it.id}") }) }
        routes.post("mailbox/conversations/{id}/messages") { call ->
            val conversation = conversation(call) ?: return@post notFound()
            val body = call.field("body").orEmpty()
            if (body.isBlank()) return@post error(400, "Empty message")
            val ids = formValues(call, "attachmentIds[]")
            val message = Message(body, 0, now(), ids.map { Attachment(it, "file-$it", "/files/$it") })
            synchronized(this) { conversation.messages += message; trafficData += call.field("trafficProviderData") }
            ok(messageJson(message))
        }
        routes.post("mailbox/conversations/{id}/attachments") { call ->
            conversation(call) ?: return@post notFound()
            val id = newId().toString()
            ok(mapOf("id" to id, "title" to "file-$id", "url" to "/files/$id"))
        }
        routes.post("mailbox/conversations/{id}/updatePayment") { call ->
            val conversation = conversation(call) ?: return@post notFound()
            val token = call.query("token")
            if (token.isNullOrEmpty()) return@post error(400, "Missing token")
            paymentTokens[conversation.id] = token
            conversation.messages.mapNotNull { it.payment }.forEach { it.paid = true }
            empty()
        }
        routes.patch("mailbox/conversations/read") { call -> ids(call).forEach { it.read = true }; ok(mapOf("pendingMessages" to pending())) }
        routes.patch("mailbox/conversations/unread") { call -> ids(call).forEach { it.read = false }; ok(mapOf("pendingMessages" to pending())) }
        routes.patch("mailbox/conversations/archive") { call -> ids(call).forEach { it.archived = true }; empty() }
        routes.patch("mailbox/conversations/unarchive") { call -> ids(call).forEach { it.archived = false }; empty() }
        routes.delete("mailbox/conversations") { call -> ids(call).let { gone -> synchronized(this) { conversations.removeAll(gone) } }; empty() }
        routes.patch("vendormanager/vendors/{id}") { call ->
            val vendorId = call.pathParams["id"]?.toIntOrNull()
            val found = conversations.filter { it.vendorId == vendorId }
            if (found.isEmpty()) return@patch notFound()
            found.forEach { it.vendorStatus = if (call.query("booked") == "1") 6 else 2 }
            empty()
        }
        // The home's inbox card: the latest conversations still in the inbox.
        routes.get("tools/main/inbox") {
            ok(mapOf(
                "title" to "Messages",
                "conversations" to conversations.filter { !it.archived }.take(CARD_SIZE).map(::summary),
                "button" to mapOf("title" to "See all", "url" to "/mailbox"),
            ))
        }
        // The vendors' messages tab: the vendor conversations still in the inbox, newest first;
        // the unread ones are pending.
        routes.get("directory/messages") {
            val shown = conversations.filter { it.type == 0 && !it.archived }.sortedByDescending { it.messages.lastOrNull()?.date ?: 0L }
            val unread = shown.count { !it.read }
            json(mapOf("response" to mapOf("results" to mapOf(
                "sectionTitle" to "Messages", "hasPendingMessages" to (unread > 0),
                "button" to mapOf("title" to "See all", "url" to "/mailbox"),
                "pendingMessages" to mapOf("title" to "$unread pending", "link" to "/mailbox?folder=9").takeIf { unread > 0 },
                "items" to shown.map { c ->
                    mapOf("id" to c.id, "status" to if (c.read) "read" else "new", "url" to "/ureq.php?authsolic=${c.id}",
                        "vendor" to c.contactName, "timestamp" to c.messages.lastOrNull()?.date, "subject" to c.contactName,
                        "text" to c.messages.lastOrNull()?.body)
                },
            ))))
        }
        // The chat opens (trigger) when the user has a concierge set for the page's path; its last
        // message in the mailbox comes along.
        routes.get("concierge/status") { call ->
            val concierge = concierges.firstOrNull { it.type == call.query("type") && it.itemId == call.query("idItem") }
            val path = call.query("url")?.toHttpUrlOrNull()?.encodedPath ?: call.query("url").orEmpty()
            val chat = concierge?.conversationId?.let { id -> conversations.firstOrNull { it.id == id } }
            json(mapOf("response" to mapOf(
                "trigger" to (concierge?.pages?.any { path.startsWith(it) } == true), "showGlobe" to (concierge != null),
                "concierge" to chat?.let { c ->
                    mapOf("conversationId" to c.id.toString(), "body" to c.messages.lastOrNull()?.body, "url" to "/mailbox/conversation/${c.id}",
                        "actor" to mapOf("name" to c.contactName), "numUnreadMsgUser" to unread(c),
                        "numPending" to pending())
                },
            )))
        }
    }

    private fun unread(c: Conversation) = if (c.read) 0 else c.messages.count { it.owner == 1 }

    /** Conversations with unread messages. */
    fun pending(): Int = conversations.count { !it.read && !it.archived }

    private fun conversation(call: Call) = call.pathParams["id"]?.toIntOrNull()?.let { id -> conversations.firstOrNull { it.id == id } }

    /** The conversations named by the ids[] query, each sent as "id-folderId". */
    private fun ids(call: Call): List<Conversation> {
        val ids = call.request.requestUrl?.queryParameterValues("ids[]").orEmpty().mapNotNull { it?.substringBefore('-')?.toIntOrNull() }
        return conversations.filter { it.id in ids }
    }

    private fun formValues(call: Call, name: String): List<String> =
        call.request.body.clone().readUtf8().split('&').map { it.split('=', limit = 2) }
            .filter { it.size == 2 && URLDecoder.decode(it[0], "UTF-8") == name }.map { URLDecoder.decode(it[1], "UTF-8") }

    private fun summary(c: Conversation) = mapOf(
        "id" to c.id, "folderId" to c.folderId, "body" to c.messages.lastOrNull()?.body,
        "messagesCount" to c.messages.size, "lastMessageDate" to (c.messages.lastOrNull()?.date ?: 0L),
        "unreadMessagesCount" to unread(c), "read" to c.read,
        "contact" to mapOf("id" to c.id, "name" to c.contactName, "online" to false),
        "archived" to c.archived, "url" to "/ureq.php?authsolic=${c.id}", "type" to c.type,
    )

    private fun detail(c: Conversation) = mapOf(
        "id" to c.id, "folderId" to c.folderId, "locked" to false, "hasDistinctUsers" to false, "whoIAm" to "",
        "lead" to mapOf("id" to c.id, "body" to (c.messages.firstOrNull()?.body ?: ""), "date" to (c.messages.firstOrNull()?.date ?: 0L), "weddingDate" to 0L),
        "messages" to c.messages.map(::messageJson),
        "vendor" to c.vendorId?.let {
            mapOf("id" to it, "name" to c.contactName, "reviewRating" to 4.5f, "reviewCount" to 3, "online" to false,
                "status" to c.vendorStatus, "imageUrl" to "")
        },
        "pelraNix" to c.recommendation?.let {
            mapOf("defaultTitle" to it.defaultTitle, "defaultButtonText" to it.defaultButtonText, "url" to it.url,
                "bookedTitle" to it.bookedTitle, "bookedButtonText" to it.bookedButtonText, "imgSrc1" to it.imgSrc1,
                "imgSrc2" to it.imgSrc2, "tracking" to mapOf("open" to it.open, "close" to it.close))
        },
    )

    private fun messageJson(m: Message) = mapOf(
        "body" to m.body, "date" to m.date, "read" to true, "owner" to m.owner,
        "attachments" to m.attachments.map { mapOf("id" to it.id, "title" to it.title, "url" to it.url) },
        "payment" to m.payment?.let {
            mapOf("type" to "request", "title" to it.title, "amountLabel" to "%.2f".format(it.amount), "amount" to it.amount, "paymentId" to it.paymentId, "paid" to it.paid)
        },
    )

    private fun item(id: Int, title: String) = mapOf("id" to id, "title" to title)
    private fun now() = System.currentTimeMillis() / 1000
    private fun ok(body: Any?): MockResponse = json(mapOf("response" to body))
    private fun empty(): MockResponse = MockResponse().setResponseCode(200)
    private fun notFound(): MockResponse = error(404, "Not found")

    private companion object {
        const val PAGE = 20
        const val CARD_SIZE = 3
    }
}

/** The tracking of a web page (its title, URL on the app's web host, path), as a page's answer carries it. */
internal fun Call.pageTracking(title: String, path: String) =
    mapOf("title" to title, "url" to request.requestUrl?.resolve(path)?.toString(), "path" to path, "reduced" to path.trim('/'))
