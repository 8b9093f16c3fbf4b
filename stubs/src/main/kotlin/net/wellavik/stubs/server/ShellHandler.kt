/*
 * Part of the stand-in for the app's HTTP API (see StubServer): what the launcher and the main
 * shell call on the web host.
 */
package net.wellavik.stubs.server

import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader

class ShellHandler(private val state: StubState) : AreaHandler {

    /** The images a web page had the app upload (webimage/upload), by the path they are kept under. */
    val webImages = linkedMapOf<String, ByteArray>()

    /** The more menu's further items (a test gives them), after the ones below. */
    val menuItems = mutableListOf<Map<String, Any?>>()

    override fun register(routes: Routes) {
        // The splash screen reads the bucketing id from this page's Set-Cookie (BucketingIdManager),
        // and the tracking WebView loads the page itself. A browser that has the cookie keeps it.
        routes.get("app-tracking.php") { call ->
            val id = call.cookies["gp_anon_id"] ?: UUID.randomUUID().toString()
            webPage("Tracking", state.session(call))
                .addHeader("Set-Cookie", "gp_anon_id=$id; Path=/; Max-Age=${5 * 365 * 24 * 3600}; SameSite=Lax")
        }
        // The web pages of the main screen's tab roots (its short URLs) and of the planning tools
        // that the app's URL router takes (its path patterns), for the session's user, and the
        // terms and privacy pages that the sign-up form links to.
        mapOf(
            "home" to "Home", "vendors" to "Vendors", "mailbox" to "Messages", "users-profile.php" to "Profile",
            "tools/Checklist" to "Checklist", "tools/Checklist/task" to "Task", "tools/Guests" to "Guests",
            "terms" to "Terms of use", "privacy" to "Privacy policy",
        ).forEach { (path, title) -> routes.get(path) { call -> webPage(title, state.session(call)) } }
        // A web page's image upload (WebImageUploadApi): the "Filedata" part is kept for the page's
        // "type" and "id", and the answer's callback is the script that tells the page where it is.
        routes.post("webimage/upload") { call ->
            val bytes = filePart(call, "Filedata")
            if (bytes == null || bytes.isEmpty()) return@post json(mapOf("errorCode" to 1, "message" to "No image"))
            val path = synchronized(webImages) {
                "/uploads/${call.form["type"]}-${webImages.size + 1}.jpg".also { webImages[it] = bytes }
            }
            json(mapOf("errorCode" to 0, "callback" to "appUploaderDone('${call.form["id"]}', '$path')"))
        }
        // The more menu (MoreMenuService): the session's user and the menu for that state, with
        // the pages that hide the bars and those that stack at the bottom. The tools group is left
        // out when the native home screen shows them (nativeHomeScreen=1).
        routes.get("user/moremenu") { call ->
            val session = state.session(call)
            val web = call.request.requestUrl!!.newBuilder().encodedPath("/").query(null).build().toString().trimEnd('/')
            val account = session?.account
            val user = if (account == null) mapOf("isLogged" to false) else mapOf(
                "isLogged" to true, "nombre" to (account.fields["name"] ?: account.mail),
                "urlPerfil" to "$web/users-profile.php", "urlMessages" to "$web/users-messages.php", "numMessages" to 0,
            )
            val menu = buildList {
                if (call.query("nativeHomeScreen") != "1") add(
                    mapOf(
                        "anchor" to "Tools", "icon" to "tools",
                        "submenu" to listOf(
                            mapOf("anchor" to "Checklist", "link" to "$web/tools/Checklist", "tracking" to "menu_checklist"),
                            mapOf("anchor" to "Guests", "link" to "$web/tools/GuestsEdit", "tracking" to "menu_guests"),
                        ),
                    )
                )
                add(mapOf("anchor" to "Vendors", "link" to "$web/vendors", "icon" to "vendors", "tracking" to "menu_vendors"))
                if (account == null) add(mapOf("anchor" to "Log in", "link" to "$web/users-login.php", "icon" to "login"))
                else add(mapOf("anchor" to "Messages", "link" to "$web/users-messages.php", "icon" to "messages", "badge" to "0"))
                add(mapOf("anchor" to "Photos", "link" to "$web/wedshoots", "type" to "guest-app-wedshoots", "tracking" to "menu_photos"))
                addAll(menuItems)
            }
            json(
                mapOf(
                    "result" to mapOf(
                        "menu" to menu, "user" to user,
                        "hideBarsUrls" to listOf(mapOf("url" to "/tools/GuestsEdit", "visibilityMode" to "bottom", "lockMode" to "top")),
                        "stackBottomUrls" to listOf(mapOf("url" to "/vendors")),
                    )
                )
            )
        }
    }

    private fun filePart(call: Call, name: String): ByteArray? {
        val boundary = call.request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return null
        MultipartReader(call.request.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: return null
                if ("name=\"$name\"" in part.headers["Content-Disposition"].orEmpty()) return part.body.readByteArray()
            }
        }
    }
}
