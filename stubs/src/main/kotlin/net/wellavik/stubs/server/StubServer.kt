/*
 * Stand-in: the app's HTTP API and web pages. The real server can't be had here, so this is one
 * in-process OkHttp MockWebServer on loopback that keeps its data in memory and does the work the
 * app's calls expect (an account created is there to log in with, a wrong password is refused).
 * The app reaches it through its own base-URL settings, which the tests point at [url].
 */
package net.wellavik.stubs.server

import java.net.InetAddress
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StubServer {

    /** Accounts and sessions, shared by every area's handler. */
    val state = StubState()

    /** One line per request served, e.g. "POST /auth/signin -> 200". */
    val log: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** One handler per area of the app; each registers the paths its jobs call. */
    val handlers: List<AreaHandler> = listOf(
        ShellHandler(state),
        AccountHandler(state),
        PaymentsHandler(),
        GuestsHandler(),
        SurveysHandler(),
        ChecklistHandler(),
        VendorsHandler(),
        PushHandler(state),
        InboxHandler(),
        HomeHandler(state),
        CoreHandler(),
    )

    private val routes = Routes()
    private val server = MockWebServer()

    init {
        handlers.forEach { it.register(routes) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes.dispatch(request).also { log += "${request.method} ${request.path} -> ${it.status.substringAfter(' ').substringBefore(' ')}" }
        }
    }

    /** Origin of every host the app calls (web, mobile web, API), e.g. "http://localhost:41234". */
    val url: String get() = "http://localhost:${server.port}"

    /** The handler of one area, to read or seed its data: `server.handler<AccountHandler>()`. */
    inline fun <reified T : AreaHandler> handler(): T = handlers.filterIsInstance<T>().single()

    fun start(): StubServer = apply { server.start(InetAddress.getLoopbackAddress(), 0) }

    fun shutdown() = server.shutdown()
}

/** An area's part of the server: registers the routes its jobs call. */
interface AreaHandler {
    fun register(routes: Routes)
}
