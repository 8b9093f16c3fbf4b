/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the internal trackings the app
 * posts to the web host.
 */
package net.wellavik.stubs.server

class CoreHandler : AreaHandler {

    /** The "trackings" JSON of each internal tracking received, in order. */
    val internalTrackings = mutableListOf<String>()

    override fun register(routes: Routes) {
        routes.post("trace/internalTracking.php") { call ->
            val trackings = call.field("trackings")
            if (trackings.isNullOrEmpty()) return@post json(mapOf("error" to "trackings missing"), 400)
            internalTrackings += trackings
            json(mapOf("success" to true))
        }
    }
}
