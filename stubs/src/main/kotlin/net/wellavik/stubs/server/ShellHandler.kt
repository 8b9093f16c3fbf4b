/*
 * Part of the stand-in for the app's HTTP API (see StubServer): what the launcher and the main
 * shell call on the web host.
 */
package net.wellavik.stubs.server

import java.util.UUID

class ShellHandler(private val state: StubState) : AreaHandler {

    override fun register(routes: Routes) {
        // The splash screen reads the bucketing id from this page's Set-Cookie (BradaLioManager),
        // and the tracking WebView loads the page itself. A browser that has the cookie keeps it.
        routes.get("app-tracking.php") { call ->
            val id = call.cookies["gp_anon_id"] ?: UUID.randomUUID().toString()
            webPage("Tracking", state.session(call))
                .addHeader("Set-Cookie", "gp_anon_id=$id; Path=/; Max-Age=${5 * 365 * 24 * 3600}; SameSite=Lax")
        }
    }
}
