/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the guest list (guestlist/...):
 * events, guests, groups, tables, menus, lists, the guests pending after a web RSVP, the
 * analytics, RSVP requests and online invitations (templates, covers, sends) and phone contacts
 * imported as guests, kept in memory. Every answer wraps its payload in "response", as the app's
 * PojoResponse reads it; field names are those of the app's remote guest models.
 */
package net.wellavik.stubs.server

import okhttp3.mockwebserver.MockResponse

class GuestsHandler : AreaHandler {

    class Event(val id: Int, var title: String, var trackMeals: Boolean, var seatingChart: Boolean)
    class Group(val id: Int, var name: String)
    class Table(val id: Int, val eventId: Int, var name: String, var type: String, var size: Int, var customType: Int?)
    class Menu(val id: Int, val eventId: Int, var title: String)

    /** A guest; per event it was invited to: its attendance (0 pending, 1 attending, 2 declined) and its table. */
    class Guest(val id: Int, var name: String, var lastName: String = "", var email: String = "", var groupId: Int? = null) {
        val status = mutableMapOf<Int, Int>()
        val table = mutableMapOf<Int, Int?>()
        val menu = mutableMapOf<Int, Int?>()
        /** The guest form's other fields (age, gender, contact, notes...), as last saved. */
        val details = mutableMapOf<String, Any?>()
    }

    /** An RSVP request message sent to guests, and what it links to. */
    class RsvpMessage(val message: String, val guestIds: List<Int>, val includeWeddingWebsite: Boolean, val includeRsvp: Boolean)

    /** A guest who answered the web RSVP and waits for review. */
    class PendingGuest(val id: Int, val name: String, val lastName: String, val email: String)

    val events = mutableListOf<Event>()
    val groups = mutableListOf<Group>()
    val guests = mutableListOf<Guest>()
    val tables = mutableListOf<Table>()
    val menus = mutableListOf<Menu>()
    val pending = mutableListOf<PendingGuest>()
    /** The RSVP request form: the message offered by default and the couple's wedding. */
    var requestMessage = "We would love to celebrate with you. Please tell us whether you can come."
    val weddingInfo = mutableMapOf<String, Any?>("userName" to "Alex", "partnerName" to "Sam", "location" to "Bergen", "website" to mapOf("path" to "alex-and-sam"))
    val rsvpMessages = mutableListOf<RsvpMessage>()
    /** The online invitation as last sent, its saved templates (id to the template's JSON) and each invitation sent. */
    var invitation: Map<String, Any?> = mapOf("title" to "", "message" to "", "coverUrl" to null, "eventId" to null, "weddingInfo" to weddingInfo)
    val templates = linkedMapOf<Int, Map<String, Any?>>()
    val sentInvitations = mutableListOf<com.google.gson.JsonObject>()
    /** Uploaded invitation covers: the URL served for each, and its size in bytes. */
    val covers = linkedMapOf<String, Long>()
    /** Ids sent to guestlist/guest/confirm and guestlist/guest/ignore, in order. */
    val confirmed = mutableListOf<Int>()
    val ignored = mutableListOf<Int>()

    /** Whether the couple has confirmed the e-mail address their RSVP requests are sent from. */
    var emailConfirmed = false

    private var nextId = 1
    fun newId() = nextId++

    override fun register(routes: Routes) {
        // The home's guest list card: the guests and, at the first event (the wedding), how many
        // attend, how many have not answered and how many are seated.
        routes.get("tools/main/guestList") {
            val wedding = synchronized(this) { events.firstOrNull() }
            val invited = synchronized(this) { guests.filter { wedding != null && wedding.id in it.status } }
            ok(mapOf(
                "title" to "Guest list", "description" to (wedding?.title ?: ""),
                "items" to listOf(
                    mapOf("title" to "Guests", "num" to guests.size, "type" to "guests"),
                    mapOf("title" to "Attending", "num" to invited.count { it.status[wedding!!.id] == 1 }, "type" to "attending"),
                    mapOf("title" to "Pending", "num" to invited.count { it.status[wedding!!.id] == 0 }, "type" to "pending"),
                    mapOf("title" to "Seated", "num" to invited.count { it.table[wedding!!.id] != null }, "type" to "seated"),
                ),
                "link" to mapOf("title" to "Open guest list", "url" to "/guestlist"),
            ))
        }
        // Events
        // The guest list home: every guest and group, the events, the totals; the attendance and
        // the seating chart are those of the first event (the wedding); the guests pending review.
        routes.get("guestlist/home") {
            val wedding = synchronized(this) { events.firstOrNull() }
            ok(mapOf(
                "guestList" to guests.map { guestJson(it, wedding?.id) },
                "groupList" to groups.map { groupJson(it) + ("canRemove" to true) },
                "eventList" to events.map { mapOf("id" to it.id, "title" to it.title) },
                "menuList" to emptyList<Any>(), "tableList" to tables.filter { it.eventId == wedding?.id }.map(::tableJson), "list" to emptyList<Any>(),
                "solviLia" to pending.takeIf { it.isNotEmpty() }?.let { mapOf("title" to "Guests to review", "pendingNumber" to it.size) },
                "showOnboarding" to false, "iconUrl" to "", "shareUrl" to "", "totalGuests" to guests.size,
                "totalAttending" to guests.count { wedding != null && it.status[wedding.id] == 1 }, "totalDeclined" to guests.count { wedding != null && it.status[wedding.id] == 2 },
                "trackingInfo" to TRACKING,
            ))
        }
        routes.get("guestlist/rsvp/emailConfirmation") { ok(emailConfirmed) }
        routes.get("guestlist/event/form") { ok(mapOf("trackingInfo" to TRACKING)) }
        routes.post("guestlist/event") { call ->
            val event = synchronized(this) {
                Event(newId(), call.field("title").orEmpty(), call.field("trackMeals") == "1", call.field("seatingChart") == "1")
                    .also { events += it }
            }
            ok(event.id)
        }
        routes.get("guestlist/event/{id}") { call -> event(call)?.let { ok(eventDetail(it)) } ?: notFound() }
        routes.put("guestlist/event/{id}") { call ->
            val event = event(call) ?: return@put notFound()
            event.title = call.field("title") ?: event.title
            event.trackMeals = call.field("trackMeals") == "1"
            event.seatingChart = call.field("seatingChart") == "1"
            empty()
        }
        routes.delete("guestlist/event/{id}") { call ->
            val event = event(call) ?: return@delete notFound()
            synchronized(this) { events.remove(event); guests.forEach { it.status.remove(event.id) } }
            empty()
        }
        routes.get("guestlist/event/{id}/form") { call ->
            val event = event(call) ?: return@get notFound()
            ok(mapOf(
                "eventInfo" to mapOf("isEditable" to true, "id" to event.id, "title" to event.title),
                "settings" to mapOf("isMenuEnabled" to event.trackMeals, "isTableEnabled" to event.seatingChart),
                "trackingInfo" to TRACKING,
            ))
        }
        routes.get("guestlist/event/{id}/guests") { call ->
            val event = event(call) ?: return@get notFound()
            ok(mapOf("guests" to guests.filter { event.id !in it.status }.map { guestJson(it, event.id) }, "groups" to groups.map(::groupJson)))
        }
        routes.put("guestlist/event/{id}/guests") { call ->
            val event = event(call) ?: return@put notFound()
            guestsOf(call.field("ids")).forEach { it.status.putIfAbsent(event.id, 0) }
            empty()
        }
        routes.put("guestlist/event/{id}/status") { call ->
            val event = event(call) ?: return@put notFound()
            val status = call.field("status")?.toIntOrNull() ?: return@put error(400, "status is missing")
            guestsOf(call.field("guestIds")).forEach { it.status[event.id] = status }
            empty()
        }
        routes.put("guestlist/event/{id}/remove") { call ->
            val event = event(call) ?: return@put notFound()
            guestsOf(call.field("guestIds")).forEach { it.status.remove(event.id); it.table.remove(event.id) }
            empty()
        }
        routes.put("guestlist/event/{id}/menu/{menu}/guests") { call ->
            val event = event(call) ?: return@put notFound()
            val menu = menus.find { it.id.toString() == call.pathParams["menu"] && it.eventId == event.id } ?: return@put notFound()
            guestsOf(call.field("ids")).forEach { it.menu[event.id] = menu.id }
            empty()
        }
        routes.get("guestlist/event/{id}/analytics") { call -> event(call)?.let { ok(analytics(it)) } ?: notFound() }
        routes.get("guestlist/analytics") { ok(analytics(null)) }

        // Tables
        routes.get("guestlist/event/{id}/tables") { call ->
            val event = event(call) ?: return@get notFound()
            ok(tables.filter { it.eventId == event.id }.map(::tableJson))
        }
        routes.post("guestlist/event/{id}/table") { call ->
            val event = event(call) ?: return@post notFound()
            val table = tableFrom(call, newId(), event.id) ?: return@post error(400, "name, type and size are required")
            synchronized(this) { tables += table }
            ok(tableJson(table))
        }
        routes.get("guestlist/event/{id}/table/{table}") { call ->
            val event = event(call) ?: return@get notFound()
            val table = tables.find { it.id.toString() == call.pathParams["table"] && it.eventId == event.id }
            ok(mapOf(
                "table" to table?.let(::tableJson),
                "tableItemList" to TABLE_TYPES.map { mapOf("type" to it, "minSize" to 1, "maxSize" to 20, "size" to 8) },
                "customTableTypeList" to emptyList<Any>(),
            ))
        }
        routes.put("guestlist/event/{id}/table/{table}") { call ->
            val old = table(call) ?: return@put notFound()
            val table = tableFrom(call, old.id, old.eventId) ?: return@put error(400, "name, type and size are required")
            synchronized(this) { tables[tables.indexOf(old)] = table }
            ok(tableJson(table))
        }
        routes.delete("guestlist/event/{id}/table/{table}") { call ->
            val table = table(call) ?: return@delete notFound()
            synchronized(this) {
                tables.remove(table)
                guests.forEach { if (it.table[table.eventId] == table.id) it.table[table.eventId] = null }
            }
            empty()
        }
        routes.put("guestlist/event/{id}/table/{table}/guests") { call ->
            val table = table(call) ?: return@put notFound()
            guestsOf(call.field("ids")).forEach { it.table[table.eventId] = table.id }
            empty()
        }

        // Groups
        routes.post("guestlist/group") { call ->
            val name = call.field("name")?.takeIf { it.isNotBlank() } ?: return@post error(400, "name is required")
            val group = synchronized(this) { Group(newId(), name).also { groups += it } }
            ok(groupJson(group))
        }
        routes.put("guestlist/group/{id}") { call ->
            val group = group(call) ?: return@put notFound()
            group.name = call.field("name")?.takeIf { it.isNotBlank() } ?: return@put error(400, "name is required")
            ok(groupJson(group))
        }
        routes.delete("guestlist/group/{id}") { call ->
            val group = group(call) ?: return@delete notFound()
            synchronized(this) { groups.remove(group); guests.filter { it.groupId == group.id }.forEach { it.groupId = null } }
            empty()
        }
        routes.put("guestlist/group/{id}/guests") { call ->
            val group = group(call) ?: return@put notFound()
            guestsOf(call.field("ids")).forEach { it.groupId = group.id }
            empty()
        }

        // Guests, and those pending after a web RSVP
        routes.delete("guestlist/guest") { call ->
            val gone = guestsOf(call.field("ids"))
            synchronized(this) { guests.removeAll(gone) }
            empty()
        }
        // The guest form: a new guest's (no guestId) or a guest's, with the groups and events to pick from
        routes.get("guestlist/guest/form") { call ->
            val guest = call.query("guestId")?.toIntOrNull()?.let { id -> guests.find { it.id == id } ?: return@get notFound() }
            ok(mapOf(
                "eventList" to events.map { event ->
                    mapOf("id" to event.id, "title" to event.title, "status" to guest?.status?.get(event.id),
                        "hasMenus" to event.trackMeals, "hasTables" to event.seatingChart)
                },
                "groupList" to groups.map(::groupJson),
                "guestInfo" to guest?.let(::guestInfoJson),
                "shareUrl" to "",
                "trackingInfo" to TRACKING,
            ))
        }
        routes.post("guestlist/guest") { call ->
            val body = jsonBody(call)
            val name = body.get("name")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() } ?: return@post error(400, "name is required")
            val guest = synchronized(this) { Guest(newId(), name).also { guests += it } }
            ok(guestInfoJson(saveGuest(guest, body)))
        }
        // Phone contacts imported as guests (JSON array of name, email, phone), pending in the event if one is given
        routes.post("guestlist/import") { call ->
            val contacts = runCatching { com.google.gson.JsonParser.parseString(call.field("guests").orEmpty()).asJsonArray }.getOrNull()
            val names = contacts?.map { it.asJsonObject.get("name")?.takeIf { n -> !n.isJsonNull }?.asString.orEmpty() }.orEmpty()
            val event = call.field("event")?.toIntOrNull()?.let { id -> events.find { it.id == id } ?: return@post error(400, "Unknown event") }
            if (names.isEmpty() || names.any { it.isBlank() }) return@post error(400, "No guests")
            synchronized(this) {
                contacts!!.zip(names).forEach { (contact, name) ->
                    val email = contact.asJsonObject.get("email")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
                    guests += Guest(newId(), name, email = email).also { guest -> event?.let { guest.status[it.id] = 0 } }
                }
            }
            empty()
        }
        routes.get("guestlist/solviLia") {
            ok(mapOf("guests" to pending.map { mapOf("id" to it.id, "name" to it.name, "lastName" to it.lastName, "email" to it.email) }, "trackingInfo" to TRACKING))
        }
        routes.put("guestlist/guest/confirm") { call ->
            val ids = ids(call.field("ids"))
            synchronized(this) {
                pending.filter { it.id in ids }.forEach { guests += Guest(it.id, it.name, it.lastName, it.email) }
                pending.removeAll { it.id in ids }
                confirmed += ids
            }
            empty()
        }
        // The guests an RSVP request or invitation can go to: all, or those invited to one event
        routes.get("guestlist/rsvp/guest/list") { call ->
            val eventId = call.query("eventId")?.toIntOrNull()
            val listed = if (eventId == null) guests else guests.filter { eventId in it.status }
            ok(listed.map { guestJson(it, eventId) + ("email" to it.email) })
        }
        // A guest's e-mail, given in the RSVP guest picker
        routes.put("guestlist/rsvp/guest/{id}") { call ->
            val guest = guests.firstOrNull { it.id == call.pathParams["id"]?.toIntOrNull() } ?: return@put notFound()
            val email = call.field("email").orEmpty().takeIf { it.contains('@') } ?: return@put error(400, "Bad e-mail")
            synchronized(this) { guest.email = email }
            empty()
        }
        routes.get("guestlist/rsvp/request/form") { ok(mapOf("message" to requestMessage, "weddingInfo" to weddingInfo)) }
        routes.post("guestlist/rsvp/invitations/message") { call ->
            val body = com.google.gson.JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject
            val ids = body.getAsJsonArray("guestIds")?.map { it.asInt }.orEmpty()
            if (ids.isEmpty() || ids.any { id -> guests.none { it.id == id } }) return@post error(400, "Unknown guests")
            val message = RsvpMessage(
                body.get("message")?.asString.orEmpty(), ids,
                body.get("includeWeddingWebsite")?.asBoolean == true, body.get("includeRsvp")?.asBoolean == true,
            )
            synchronized(this) { rsvpMessages += message }
            empty()
        }
        // Online invitations: the editor's data, its templates, the cover upload and the send
        routes.get("guestlist/rsvp/invitations/info") {
            ok(mapOf(
                "invitation" to invitation,
                "eventList" to events.map { mapOf("id" to it.id, "title" to it.title) },
                "templateList" to templates.values.toList(),
                "vendorCategory" to mapOf("id" to 5, "title" to "Venues"),
            ))
        }
        routes.post("guestlist/rsvp/invitations/templates") { call -> saveTemplate(call, null) }
        routes.put("guestlist/rsvp/invitations/templates/{id}") { call ->
            val id = call.pathParams["id"]?.toIntOrNull()?.takeIf { it in templates } ?: return@put notFound()
            saveTemplate(call, id)
        }
        routes.post("guestlist/rsvp/invitations/cover") { call ->
            val size = call.request.bodySize
            if (size <= 0 || !call.request.getHeader("Content-Type").orEmpty().startsWith("multipart/")) return@post error(400, "No image")
            val url = synchronized(this) { "https://images.invalid/invitations/cover-${newId()}.jpg".also { covers[it] = size } }
            ok(mapOf("url" to url))
        }
        routes.post("guestlist/rsvp/invitations/send") { call ->
            val body = jsonBody(call)
            val ids = body.getAsJsonArray("guestIds")?.map { it.asInt }.orEmpty()
            val eventId = body.get("eventId")?.takeIf { !it.isJsonNull }?.asInt
            if (ids.isEmpty() || ids.any { id -> guests.none { it.id == id } }) return@post error(400, "Unknown guests")
            if (events.none { it.id == eventId }) return@post error(400, "Unknown event")
            synchronized(this) {
                sentInvitations += body
                invitation = invitationFrom(body)
            }
            empty()
        }
        routes.put("guestlist/guest/ignore") { call ->
            val ids = ids(call.field("ids"))
            synchronized(this) { pending.removeAll { it.id in ids }; ignored += ids }
            empty()
        }
        // A guest's form saved; registered after guestlist/guest/confirm and /ignore, which the
        // dispatch prefers among routes of the same length by their order.
        routes.put("guestlist/guest/{id}") { call ->
            val guest = guests.find { it.id.toString() == call.pathParams["id"] } ?: return@put notFound()
            val body = jsonBody(call)
            guest.name = body.get("name")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() } ?: return@put error(400, "name is required")
            ok(guestInfoJson(saveGuest(guest, body)))
        }
    }

    /** Writes a saved guest form's fields into [guest]: its group, its details and, per event of "eventsInfo", its attendance. */
    private fun saveGuest(guest: Guest, body: com.google.gson.JsonObject): Guest = synchronized(this) {
        fun text(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString
        guest.lastName = text("lastName").orEmpty()
        guest.email = text("email").orEmpty()
        guest.groupId = text("groupId")?.toIntOrNull()?.takeIf { id -> groups.any { it.id == id } }
        DETAILS.forEach { guest.details[it] = text(it) }
        val eventsInfo = runCatching { com.google.gson.JsonParser.parseString(text("eventsInfo").orEmpty()).asJsonArray }.getOrNull()
        eventsInfo?.map { it.asJsonObject }?.forEach { info ->
            val eventId = info.get("id")?.takeIf { !it.isJsonNull }?.asInt
            if (events.any { it.id == eventId }) guest.status[eventId!!] = info.get("status")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        }
        guest
    }

    private fun guestInfoJson(guest: Guest): Map<String, Any?> = guest.details + mapOf(
        "id" to guest.id, "name" to guest.name, "lastName" to guest.lastName, "email" to guest.email, "groupId" to guest.groupId,
        "eventList" to guest.status.map { (eventId, status) -> mapOf("id" to eventId, "status" to status, "title" to events.find { it.id == eventId }?.title) },
    )

    private fun jsonBody(call: Call) = com.google.gson.JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject

    /** The invitation as the app sends it (a template's or a send's body), in the form the editor reads. */
    private fun invitationFrom(body: com.google.gson.JsonObject): Map<String, Any?> {
        fun text(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString
        return mapOf(
            "title" to text("title").orEmpty(), "message" to text("message").orEmpty(), "coverUrl" to text("coverUrl"),
            "eventId" to body.get("eventId")?.takeIf { !it.isJsonNull }?.asInt,
            "weddingInfo" to weddingInfo + mapOf(
                "userName" to text("userName").orEmpty(), "partnerName" to text("partnerName").orEmpty(),
                "date" to (body.get("weddingDate") ?: body.get("date"))?.takeIf { !it.isJsonNull }?.asLong,
                "location" to (text("weddingLocation") ?: text("location")).orEmpty(), "vendorId" to text("vendorId"),
            ),
        )
    }

    /** Creates (id null) or replaces a template; it is named by its invitation's title. */
    private fun saveTemplate(call: Call, id: Int?): MockResponse {
        val invitation = invitationFrom(jsonBody(call))
        val template = synchronized(this) {
            val templateId = id ?: newId()
            mapOf("id" to templateId, "name" to (invitation["title"] as String).ifEmpty { "Template $templateId" }, "invitation" to invitation)
                .also { templates[templateId] = it }
        }
        return ok(template)
    }

    private fun event(call: Call) = events.find { it.id.toString() == call.pathParams["id"] }
    private fun group(call: Call) = groups.find { it.id.toString() == call.pathParams["id"] }
    private fun table(call: Call) = tables.find { it.id.toString() == call.pathParams["table"] && it.eventId.toString() == call.pathParams["id"] }

    /** Ids as the app sends them in one field: "[3, 7]" or "[3,7]". */
    private fun ids(field: String?): List<Int> = Regex("\\d+").findAll(field.orEmpty()).map { it.value.toInt() }.toList()
    private fun guestsOf(field: String?): List<Guest> = ids(field).let { ids -> guests.filter { it.id in ids } }

    private fun tableFrom(call: Call, id: Int, eventId: Int): Table? {
        val name = call.field("name")?.takeIf { it.isNotBlank() } ?: return null
        val type = call.field("type")?.takeIf { it.isNotBlank() } ?: return null
        val size = call.field("size")?.toIntOrNull() ?: return null
        return Table(id, eventId, name, type, size, call.field("customType")?.toIntOrNull())
    }

    private fun groupJson(group: Group) = mapOf("id" to group.id, "name" to group.name, "canEdit" to true)
    private fun tableJson(table: Table) = mapOf("id" to table.id, "name" to table.name, "type" to table.type, "size" to table.size)

    private fun guestJson(guest: Guest, eventId: Int?) = mapOf(
        "id" to guest.id, "name" to guest.name, "lastName" to guest.lastName, "groupId" to guest.groupId,
        "status" to eventId?.let { guest.status[it] }, "tableId" to eventId?.let { guest.table[it] },
        "menuId" to eventId?.let { guest.menu[it] }, "relatedGuestList" to emptyList<Any>(),
    )

    private fun eventDetail(event: Event): Map<String, Any?> {
        val invited = guests.filter { event.id in it.status }
        return mapOf(
            "id" to event.id, "title" to event.title, "iconUrl" to "",
            "groupList" to groups.map(::groupJson),
            "guestList" to invited.map { guestJson(it, event.id) },
            "menuList" to menus.filter { it.eventId == event.id }.map { mapOf("id" to it.id, "name" to it.title) },
            "tableList" to tables.filter { it.eventId == event.id }.map(::tableJson),
            "listList" to emptyList<Any>(),
            "totalGuests" to invited.size,
            "totalAttending" to invited.count { it.status[event.id] == 1 },
            "totalDeclined" to invited.count { it.status[event.id] == 2 },
            "numberOfNotAddedGuests" to guests.size - invited.size,
            "trackingInfo" to TRACKING,
        )
    }

    /** The counts of one event's guests, or of the whole list (by each guest's first event). */
    private fun analytics(event: Event?): Map<String, Any?> {
        val invited = if (event == null) guests else guests.filter { event.id in it.status }
        val status = { guest: Guest -> if (event == null) guest.status.values.firstOrNull() else guest.status[event.id] }
        val attending = invited.count { status(it) == 1 }
        val declined = invited.count { status(it) == 2 }
        fun section(title: String, items: List<Map<String, Any?>>) = mapOf("title" to title, "itemList" to items)
        return mapOf(
            "title" to (event?.title ?: "Guest list"), "iconUrl" to "",
            "attendanceInfo" to mapOf("attending" to attending, "declined" to declined, "total" to invited.size),
            "guestStatsInfo" to section("Guests", listOf(
                mapOf("title" to "Attending", "count" to attending, "iconUrl" to ""),
                mapOf("title" to "Pending", "count" to invited.size - attending - declined, "iconUrl" to ""),
                mapOf("title" to "Declined", "count" to declined, "iconUrl" to ""),
            )),
            "groupsInfo" to section("Groups", groups.map { group ->
                mapOf("title" to group.name, "count" to invited.count { it.groupId == group.id }, "colorHex" to "#888888")
            }),
            "menuInfo" to section("Menus", menus.filter { it.eventId == event?.id }.map { menu ->
                mapOf("title" to menu.title, "count" to invited.count { event != null && it.menu[event.id] == menu.id })
            }),
            "genderInfo" to null,
            "trackingInfo" to TRACKING,
        )
    }

    private val DETAILS = listOf("phone", "mobile", "address", "city", "state", "zipCode", "notes", "ageRange", "gender", "needsHotel", "idCountry", "idCity", "idRegion")

    private fun ok(body: Any?): MockResponse = json(mapOf("response" to body))
    private fun empty(): MockResponse = MockResponse().setResponseCode(204)
    private fun notFound(): MockResponse = error(404, "Not found")

    companion object {
        val TRACKING = mapOf("title" to "Guest list", "path" to "/guestlist", "reduced" to "guestlist")
        val TABLE_TYPES = listOf("round", "square", "2side", "1side", "generic")
    }
}
