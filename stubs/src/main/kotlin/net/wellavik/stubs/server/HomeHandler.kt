/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the home screen (tools/main) and
 * the content of its cards, kept in memory. Every answer wraps its payload in "response"; field
 * names are those of the app's home models (net.wellavik.data.network.models.homescreen).
 */
package net.wellavik.stubs.server

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader

class HomeHandler(private val state: StubState) : AreaHandler {

    /** The couple's wedding as the home shows it; weddingDate in epoch seconds. */
    class Wedding(
        var title: String = "",
        var weddingDate: Long? = null,
        var venueName: String? = null,
        var owner: String = "",
        var partner: String = "",
        var backgroundPhoto: String? = null,
        var ownerRole: String? = null,
        var partnerRole: String? = null,
        /** The start and end of the day's celebration, "HH:mm". */
        var startTime: String? = null,
        var endTime: String? = null,
        var venueId: String? = null,
        var venueListed: Boolean? = null,
        /** The venues' category of the directory, in which the profile's venue picker searches. */
        var venueCategoryId: Int? = null,
    )

    /** A vendor of the couple's vendors manager. */
    class Vendor(val name: String, val category: String, val categoryId: Int, var hired: Boolean = false)

    val wedding = Wedding()

    /** The couple's gift registry, once set up. */
    class Registry(val title: String, val description: String, val url: String)

    @Volatile
    var registry: Registry? = null

    /** The couple's wedding website, once created. */
    class Website(val title: String, val url: String, var visits: Int = 0)

    @Volatile
    var website: Website? = null

    /** A post of the community card: type 1 is a debate, 0 a discussion. */
    class Post(val title: String, val type: Int, val label: String?, val author: String)

    /** The community's latest posts, newest first. */
    val communityPosts = mutableListOf<Post>()

    /** A notice of the home's alert bar: its text, the page it opens, and its kind. */
    class Alert(val type: String, val title: String, val url: String, val subtitle: String = "")

    /** The home's notices, in order. */
    val alerts = mutableListOf<Alert>()

    /** The layer that asks whether the couple hired a vendor of a directory category, once the server has one. */
    class VendorLayer(val title: String, val categoryId: Int, val category: String, val searchUrl: String)

    @Volatile
    var vendorLayer: VendorLayer? = null

    /** The guest layer (the couple's city, date and phone for their guests): its card's texts. */
    class GuestLayer(val title: String, val subtitle: String, val buttonTitle: String)

    /** The guest layer while it is offered: its card is in the feed, and its layer shows over the first home loaded. */
    @Volatile
    var guestLayer: GuestLayer? = null
    private var guestLayerShown = false

    /** A deal of the special-offers prompt (tools/main's dealsLayer). */
    class SpecialOffer(val id: Int, val name: String, val title: String, val description: String = "", val isNew: Boolean = false)

    /** The deals the server prompts the couple with; it prompts once (the first home load after they are set). */
    val specialOffers = mutableListOf<SpecialOffer>()

    /**
     * The title of the layer asking the couple to review their hired vendors (those not reviewed
     * yet), once the server has one; it shows it once (the first home load after it is set).
     */
    @Volatile
    var reviewLayerTitle: String? = null

    /** The site paths taken (created through the app or set by a test). */
    val websitePaths = mutableSetOf<String>()

    /** The card keys the home lists, in order. */
    val sections = mutableListOf("headerPhoto", "quaneLix", "vendorsManager", "website", "registry")

    /** Tools with their progress (done of total) for the tools-stats card, by the app's tool type. */
    val tools = linkedMapOf("checklist" to (0 to 0), "guestlist" to (0 to 0), "budget" to (0 to 0), "vendors" to (0 to 0))

    val vendors = mutableListOf<Vendor>()

    /** A vendor the searched-vendors card suggests; rating null when it has no reviews. */
    class SearchedVendor(val name: String, val category: String, val categoryId: Int, val rating: Float? = null, val reviews: Int = 0)

    val searchedVendors = mutableListOf<SearchedVendor>()

    /** The shop card's offer, when there is one. */
    class Shop(val title: String, val description: String, val buttonTitle: String, val url: String)

    @Volatile
    var shop: Shop? = null

    /** The contest the reward card shows, when one runs. */
    class Contest(val title: String, val highlighted: String, val description: String, val buttonText: String, val url: String)

    @Volatile
    var contest: Contest? = null

    /** The app-review card's question, while the app asks for a review. */
    class AppReview(val title: String, val description: String, val yes: String, val no: String)

    @Volatile
    var appReview: AppReview? = null

    /** The names of the couple's hired vendors that they have reviewed. */
    val reviewedVendors = mutableSetOf<String>()

    /** The photos the guests shared through the guests' app, in order. */
    val guestsAppPhotos = mutableListOf<String>()

    /** The ids of the couple's favourite dresses, in order. */
    val favouriteDresses = mutableListOf<String>()

    /** The images uploaded (the couple's cover and avatars), by the path the home reports them under. */
    val uploads = linkedMapOf<String, ByteArray>()

    /** The couple's avatar photos by role ("owner", "partner"). */
    val avatarPhotos = mutableMapOf<String, String>()

    /** Query parameters of each tools/main call, in order. */
    val mainQueries = mutableListOf<Map<String, String>>()

    override fun register(routes: Routes) {
        // The cards that load on their own: tools stats and the couple's gift registry (none
        // until one is set up).
        routes.get("tools/main/quaneLix") { ok(quaneLix()) }
        routes.get("tools/main/registry") {
            val r = registry ?: return@get ok(null)
            ok(mapOf(
                "title" to r.title, "description" to r.description,
                "link" to mapOf("title" to "Open registry", "url" to r.url),
                "background" to null,
            ))
        }
        routes.get("tools/main/website") {
            val w = website ?: return@get ok(mapOf(
                "type" to "empty", "title" to "", "description" to "",
                "link" to mapOf("title" to "Create your website", "url" to "/website/create"), "items" to emptyList<Any>(),
            ))
            ok(mapOf(
                "type" to "created", "title" to w.title, "description" to w.url, "numVisits" to w.visits.toString(),
                "link" to mapOf("title" to "Visit", "url" to w.url),
                "editLink" to mapOf("title" to "Edit", "url" to "${w.url}/edit"),
                "shareLink" to mapOf("title" to "Share", "url" to w.url),
            ))
        }
        // The wedding website creation form: a JSON body with the couple's names, the wedding date and
        // the site's path; a path already taken is refused.
        routes.post("guestlist/rsvp/weddingWebsite") { call ->
            val body = runCatching { com.google.gson.JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject }.getOrNull()
            fun field(name: String) = body?.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            val path = field("couplePath")
            if (field("userName").isBlank() || field("partnerName").isBlank() || path.isBlank()) return@post error(400, "Names and address are required")
            synchronized(this) {
                if (path in websitePaths) return@post error(400, "This address is taken")
                websitePaths += path
                website = Website("${field("userName")} & ${field("partnerName")}", "/web/$path")
            }
            ok(mapOf("adminUrl" to "/web/$path/edit", "couplePath" to path, "path" to "/web/$path", "premiumUrl" to null))
        }
        // The couple's profile as the edit form reads it, and its save: the form's fields that are
        // sent replace the stored ones (the date "yyyy/MM/dd"); an end before the start is refused.
        routes.get("profile") { ok(profile()) }
        routes.post("profile") { call ->
            val f = call.form
            synchronized(this) {
                val start = f["weddingStartTime"] ?: wedding.startTime
                val end = f["weddingEndTime"] ?: wedding.endTime
                if (start != null && end != null && end < start) return@post error(400, "The end time is before the start time")
                f["ownerName"]?.let { wedding.owner = it }
                f["ownerRole"]?.let { wedding.ownerRole = it }
                f["partnerName"]?.let { wedding.partner = it }
                f["partnerRole"]?.let { wedding.partnerRole = it }
                f["date"]?.let { wedding.weddingDate = java.time.LocalDate.parse(it.replace('/', '-')).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond() }
                wedding.startTime = start
                wedding.endTime = end
                f["vendorName"]?.let { wedding.venueName = it; wedding.venueId = f["vendorId"]; wedding.venueListed = f["listedVendor"] == "1" }
            }
            ok(mapOf("updated" to true))
        }
        // The couple's cover and avatar photos: the multipart "file" part (with the avatar's
        // "role"), kept as sent; the home then shows them.
        routes.post("profile/cover") { call ->
            val path = store(call, "cover") ?: return@post error(400, "No image")
            synchronized(this) { wedding.backgroundPhoto = path }
            ok(mapOf("img" to path))
        }
        routes.post("profile/avatar") { call ->
            val role = call.form["role"] ?: "owner"
            val path = store(call, role) ?: return@post error(400, "No image")
            synchronized(this) { avatarPhotos[role] = path }
            ok(mapOf("img" to path, "role" to role))
        }
        // The countdown to share: the days left to the wedding, over the couple's photo; none without a date.
        routes.get("user/sharecountdown") {
            val date = wedding.weddingDate ?: return@get error(404, "No wedding date")
            val days = maxOf(0L, (date - System.currentTimeMillis() / 1000) / 86_400)
            ok(mapOf(
                "title" to "Share your countdown", "description" to "$days days to go: ${wedding.title}",
                "countdownImageUrl" to wedding.backgroundPhoto, "button" to mapOf("title" to "Share", "trackingParams" to null), "trackingInfo" to null,
            ))
        }
        routes.get("tools/main/community") { ok(community()) }
        // The vendor-review card: the first hired vendor not reviewed yet, with how many of the
        // hired vendors are reviewed; no card until a vendor is hired.
        routes.get("tools/main/reviews") { ok(reviews()) }
        routes.get("tools/main/reviewApp") {
            val r = appReview ?: return@get ok(null)
            ok(mapOf(
                "title" to r.title, "description" to r.description, "iconURL" to "/img/app-icon.png",
                "yesReviewButton" to mapOf("title" to r.yes, "url" to "/review/app"),
                "noReviewButton" to mapOf("title" to r.no, "url" to "/feedback"),
            ))
        }
        routes.get("tools/main/vendorsManager") { ok(vendorsManager()) }
        routes.get("tools/main/shop") {
            val shop = shop ?: return@get ok(null)
            ok(mapOf(
                "title" to shop.title, "description" to shop.description,
                "background" to mapOf("original" to "/img/shop.jpg", "retina" to "/img/shop@2x.jpg"),
                "button" to mapOf("title" to shop.buttonTitle, "url" to shop.url),
            ))
        }
        routes.get("tools/main/dresses") { ok(dresses()) }
        // The guests' app card: with the app installed, the photos the guests shared; else where to get it.
        routes.get("tools/main/guestsApp") { call -> ok(guestsApp(call.query("appInstalled") == "1")) }
        routes.get("tools/main/contest") {
            val c = contest ?: return@get ok(null)
            ok(mapOf(
                "title" to c.title, "highlighted" to c.highlighted, "description" to c.description,
                "button" to mapOf("title" to c.buttonText, "url" to c.url),
                "background" to mapOf("original" to "/img/contest.jpg", "retina" to "/img/contest@2x.jpg"),
            ))
        }
        // The searched vendors with their categories; with categId, that category's vendors only.
        routes.get("tools/main/searchedVendors") { call -> ok(searched(call.query("categId"))) }
        // The card inviting the couple to share their wedding.
        routes.get("tools/shareNordeBex") {
            ok(mapOf("title" to "Share your wedding", "description" to wedding.title,
                "button" to mapOf("title" to "Share it", "url" to "/real-weddings/new")))
        }
        // The recommended vendors: the searched vendors with reviews, best rated first (a category's with
        // categId; a category no vendor has any more is refused).
        routes.get("tools/main/venueRecommendations") { call ->
            val categoryId = call.query("categId")
            if (categoryId != null && searchedVendors.none { it.categoryId.toString() == categoryId }) return@get error(404, "No such category")
            ok(recommended(categoryId))
        }
        routes.get("tools/main") { call ->
            val query = call.request.requestUrl?.let { url -> url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() } }.orEmpty()
            synchronized(this) { mainQueries += query }
            ok(main(state.session(call) != null))
        }
    }

    @Synchronized
    private fun reviews(): Map<String, Any?>? {
        val hired = vendors.filter { it.hired }.takeIf { it.isNotEmpty() } ?: return null
        val next = hired.firstOrNull { it.name !in reviewedVendors }
        return mapOf(
            "title" to "Review your vendors", "vendor" to next?.name, "reviewTitle" to next?.category,
            "image" to next?.let { "/img/vendors/${it.categoryId}.jpg" }, "link" to next?.let { "/reviews/new?vendor=${it.name}" },
            "legend" to "Your review helps other couples",
            "resume" to mapOf("label" to "%d of %d vendors reviewed", "value1" to hired.count { it.name in reviewedVendors }, "value2" to hired.size),
        )
    }

    @Synchronized
    private fun main(logged: Boolean): Map<String, Any?> = mapOf(
        "sections" to sections.toList(),
        "userData" to mapOf(
            "isLogged" to logged,
            "numMessages" to 0,
            "urlMessages" to "/messages",
            "avatar" to null,
            "rol" to "bride",
            "profileUrl" to "/profile",
            "name" to wedding.owner,
            "menu" to emptyList<Any>(),
        ),
        "mainInfo" to mapOf(
            "isMarried" to false,
            "titleString" to wedding.title,
            "weddingDate" to wedding.weddingDate,
            "backgroundPhoto" to wedding.backgroundPhoto,
            "avatarOwner" to avatar(1, wedding.owner, avatarPhotos["owner"]),
            "avatarPartner" to avatar(2, wedding.partner, avatarPhotos["partner"]),
            "alerts" to alerts.map {
                mapOf("type" to it.type, "title" to it.title, "subtitle" to it.subtitle, "url" to it.url, "appearanceDelay" to null, "imageUrl" to null)
            },
            "venueName" to wedding.venueName,
            "website" to null,
            "pendingMessages" to null,
            "hasToShowInitPlanner" to false,
            "showElnoRia" to (guestLayer != null && !guestLayerShown).also { if (it) guestLayerShown = true },
        ),
        "dealsLayer" to specialOffers.takeIf { it.isNotEmpty() }?.let { offers ->
            mapOf(
                "items" to offers.map { mapOf("id" to it.id.toString(), "name" to it.name, "title" to it.title, "description" to it.description, "image" to "/img/deals/${it.id}.jpg", "isNew" to it.isNew) },
                "link" to mapOf("title" to "See all deals", "url" to "/deals"),
            ).also { offers.clear() }
        },
        "trackingInfo" to null,
        "cards" to listOfNotNull(
            mapOf("quaneLix" to quaneLix()),
            mapOf("vendorsManager" to vendorsManager()),
            guestLayer?.let { mapOf("elnoRiaCard" to mapOf("title" to it.title, "subtitle" to it.subtitle, "buttonTitle" to it.buttonTitle, "imageUrl" to "/img/guest-layer.jpg")) },
        ),
        "whatsNewLayer" to null,
        "vendorLayer" to vendorLayer?.let {
            mapOf(
                "title" to it.title,
                "options" to mapOf(
                    "search" to mapOf("title" to "Keep searching", "url" to it.searchUrl),
                    "found" to mapOf("title" to "I hired one", "vendor" to mapOf("categoryId" to it.categoryId, "categoryDescription" to it.category)),
                ),
            )
        },
        "menu" to null,
        "soldeTroLayer" to reviewLayerTitle?.let { title ->
            reviewLayerTitle = null
            vendors.filter { it.hired && it.name !in reviewedVendors }.takeIf { it.isNotEmpty() }?.let { toReview ->
                mapOf(
                    "vendorsTitle" to "Your vendors", "title" to title, "subtitle" to "Your review helps other couples",
                    "vendors" to toReview.map { mapOf("name" to it.name, "image" to "/img/vendors/${it.categoryId}.jpg", "categoryName" to it.category, "url" to "/reviews/new?vendor=${it.name}", "tracking" to null) },
                    "buttons" to mapOf("main" to mapOf("title" to "Review them", "url" to "/reviews"), "close" to mapOf("title" to "Not now", "url" to null)),
                    "trackingParams" to null,
                )
            }
        },
    )

    @Synchronized
    private fun profile() = mapOf(
        "isMarried" to false, "weddingDate" to wedding.weddingDate,
        "weddingStartTime" to wedding.startTime, "weddingEndTime" to wedding.endTime, "backgroundPhoto" to wedding.backgroundPhoto,
        "formData" to mapOf(
            "ownerName" to wedding.owner, "ownerRole" to wedding.ownerRole, "partnerName" to wedding.partner, "partnerRole" to wedding.partnerRole,
            "avatarPhotoOwner" to avatar(1, wedding.owner, avatarPhotos["owner"]),
            "avatarPhotoPartner" to avatar(2, wedding.partner, avatarPhotos["partner"]),
            "vendor" to (if (wedding.venueName == null && wedding.venueCategoryId == null) null else mapOf(
                "name" to wedding.venueName, "id" to wedding.venueId, "listed" to wedding.venueListed, "categoryId" to wedding.venueCategoryId,
            )),
        ),
    )

    @Synchronized
    private fun vendorsManager() = mapOf(
        "title" to "My vendors",
        "totalVendors" to vendors.size.toString(),
        "hiredVendors" to vendors.count { it.hired }.toString(),
        "button" to mapOf("title" to "See all", "url" to "/tools/vendors"),
        "items" to vendors.map {
            mapOf("name" to it.name, "canAdd" to !it.hired, "categoryId" to it.categoryId.toString(), "categoryDescription" to it.category)
        },
    )

    @Synchronized
    private fun guestsApp(installed: Boolean) = if (installed) mapOf(
        "title" to "Your guests' photos", "boldDescription" to "${guestsAppPhotos.size} photos",
        "description" to "shared by your guests",
        "link" to mapOf("title" to "Open the album", "url" to "/guests-app/album"),
        "items" to guestsAppPhotos.map { mapOf("url" to it, "appLink" to "guestsapp://photo?url=$it") },
    ) else mapOf(
        "title" to "The guests' app", "boldDescription" to "", "description" to "Share your wedding with your guests",
        "link" to mapOf("title" to "Get the app", "url" to "/guests-app/download"),
        "items" to emptyList<Any>(),
    )

    @Synchronized
    private fun dresses() = mapOf(
        "title" to "My dresses",
        "num" to favouriteDresses.size.toString(),
        "dresses" to favouriteDresses.map { mapOf("id" to it, "img" to "/img/dresses/$it.jpg", "url" to "/dresses/$it") },
        "link" to mapOf("title" to "See my favourites", "url" to "/dresses/favourites"),
        "addLink" to mapOf("title" to "Add dresses", "url" to "/dresses/add"),
        "button" to mapOf("text" to "Browse dresses", "url" to "/dresses"),
    )

    @Synchronized
    private fun searched(categoryId: String?) = mapOf(
        "title" to "Vendors for you",
        "button" to mapOf("title" to "See all vendors", "url" to "/vendors" + (categoryId?.let { "?categ=$it" } ?: "")),
        "categories" to searchedVendors.distinctBy { it.categoryId }.map {
            mapOf("title" to it.category, "categId" to it.categoryId.toString(), "thumbId" to it.categoryId.toString(),
                "categoryURL" to "/vendors?categ=${it.categoryId}", "categoryURLTools" to "/tools/vendors?categ=${it.categoryId}")
        },
        "items" to searchedVendors.filter { categoryId == null || it.categoryId.toString() == categoryId }.mapIndexed { i, v ->
            mapOf("title" to v.name, "label" to v.category, "url" to "/vendors/${v.categoryId}/${i + 1}", "rating" to v.rating, "numReviews" to v.reviews)
        },
    )

    @Synchronized
    private fun recommended(categoryId: String?) = searched(categoryId).let { card ->
        val rated = searchedVendors.filter { it.rating != null && (categoryId == null || it.categoryId.toString() == categoryId) }.sortedByDescending { it.rating }
        card + ("title" to "Recommended for you") + ("items" to rated.mapIndexed { i, v ->
            mapOf("title" to v.name, "label" to v.category, "image" to "/img/vendors/${v.categoryId}.jpg", "url" to "/vendors/${v.categoryId}/${i + 1}",
                "isMatch" to true, "rating" to v.rating, "numReviews" to v.reviews)
        })
    }

    @Synchronized
    private fun community() = mapOf(
        "title" to "Community", "subtitle" to "Ask other couples", "newPostTitle" to "New post", "lastPostsTitle" to "Latest posts",
        "postActions" to mapOf("title" to "Start a conversation", "items" to listOf(
            mapOf("text" to "Ask a question", "url" to "/community/new?type=question", "color" to "#19B5BC"),
            mapOf("text" to "Open a debate", "url" to "/community/new?type=debate", "color" to "#F76C6F"),
        )),
        "user" to mapOf("name" to wedding.owner, "avatar" to avatar(1, wedding.owner)),
        "posts" to communityPosts.mapIndexed { i, p ->
            mapOf("title" to p.title, "type" to p.type, "label" to p.label, "description" to "", "url" to "/community/post/${i + 1}",
                "owner" to mapOf("name" to p.author, "avatar" to avatar(100 + i, p.author), "lastActivity" to "today"))
        },
        "communityButton" to mapOf("title" to "See the community", "url" to "/community", "trackingParams" to null),
    )

    @Synchronized
    private fun quaneLix() = mapOf("items" to tools.map { (type, progress) ->
        mapOf(
            "title" to type, "label" to "${progress.first}/${progress.second}", "secondaryLabel" to "",
            "url" to "/tools/$type", "num" to progress.first.toString(), "total" to progress.second.toString(), "type" to type,
        )
    })

    private fun avatar(id: Int, name: String, photo: String? = null) = mapOf(
        "name" to name, "initial" to name.take(1).uppercase(), "userId" to id, "colorHex" to "#c6a2a2", "urlPhoto" to photo,
    )

    /** Keeps the request's "file" part; its path, or null without one. */
    private fun store(call: Call, kind: String): String? {
        val boundary = call.request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return null
        MultipartReader(call.request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: return null
                if ("name=\"file\"" !in part.headers["Content-Disposition"].orEmpty()) continue
                val bytes = part.body.readByteArray()
                synchronized(this) {
                    val path = "/uploads/$kind-${uploads.size + 1}.jpg"
                    uploads[path] = bytes
                    return path
                }
            }
        }
    }

    private fun ok(payload: Any?) = json(mapOf("response" to payload))
}
