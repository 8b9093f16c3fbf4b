/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the route table, the request as a
 * handler reads it, and the responses it answers with.
 */
package net.wellavik.stubs.server

import com.google.gson.GsonBuilder
import java.net.URLDecoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * A route's pattern is matched against the END of the request path, segment by segment, so it
 * answers under whichever base path the app's service is built on ("/core/auth/signin" and
 * "/app_users/auth/signin" both reach "auth/signin"). "{name}" takes one segment. Where several
 * routes match, the longest pattern wins, and of equally long ones the one with the fewest "{name}"
 * segments ("guestlist/guest/confirm" before "guestlist/guest/{id}").
 */
class Routes {
    private class Route(val method: String, val pattern: List<String>, val handle: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()

    fun on(method: String, pattern: String, handle: (Call) -> MockResponse) {
        routes += Route(method, pattern.split('/').filter { it.isNotEmpty() }, handle)
    }

    fun get(pattern: String, handle: (Call) -> MockResponse) = on("GET", pattern, handle)
    fun post(pattern: String, handle: (Call) -> MockResponse) = on("POST", pattern, handle)
    fun put(pattern: String, handle: (Call) -> MockResponse) = on("PUT", pattern, handle)
    fun patch(pattern: String, handle: (Call) -> MockResponse) = on("PATCH", pattern, handle)
    fun delete(pattern: String, handle: (Call) -> MockResponse) = on("DELETE", pattern, handle)

    fun dispatch(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl?.pathSegments.orEmpty().filter { it.isNotEmpty() }
        val matches = routes.mapNotNull { route -> match(route.pattern, segments)?.let { route to it } }
        val (route, params) = matches.filter { it.first.method == request.method }
            .maxWithOrNull(compareBy({ it.first.pattern.size }, { -it.second.size }))
            ?: return if (matches.isEmpty()) error(404, "Not found: ${request.path}") else error(405, "Method not allowed")
        return try {
            route.handle(Call(request, params))
        } catch (e: Exception) {
            error(500, e.toString())
        }
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size > segments.size) return null
        val tail = segments.takeLast(pattern.size)
        val params = mutableMapOf<String, String>()
        pattern.forEachIndexed { i, p ->
            when {
                p.startsWith("{") && p.endsWith("}") -> params[p.substring(1, p.length - 1)] = tail[i]
                p != tail[i] -> return null
            }
        }
        return params
    }
}

/** One request: its path parameters, query, form or multipart fields, and cookies. */
class Call(val request: RecordedRequest, val pathParams: Map<String, String>) {

    private val contentType = request.getHeader("Content-Type")?.toMediaTypeOrNull()

    /** Text fields of a url-encoded or multipart body (file parts are left out). */
    val form: Map<String, String> by lazy {
        when {
            contentType?.subtype == "x-www-form-urlencoded" -> decodeForm(request.body.clone().readUtf8())
            contentType?.type == "multipart" -> buildMap {
                MultipartReader(request.body.clone(), contentType.parameter("boundary")!!).use { reader ->
                    while (true) {
                        val part = reader.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"].orEmpty()
                        val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                        if (name != null && "filename=" !in disposition) put(name, part.body.readUtf8())
                    }
                }
            }
            else -> emptyMap()
        }
    }

    val cookies: Map<String, String> by lazy {
        request.headers.values("Cookie").flatMap { it.split(';') }
            .map { it.trim().split('=', limit = 2) }
            .filter { it.size == 2 }
            .associate { it[0] to it[1] }
    }

    fun query(name: String): String? = request.requestUrl?.queryParameter(name)

    /** A field of the body, else of the query. */
    fun field(name: String): String? = form[name] ?: query(name)

    private fun decodeForm(body: String): Map<String, String> =
        body.split('&').filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

private val gson = GsonBuilder().create()

fun json(body: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8")
    .setBody(gson.toJson(body))

fun html(body: String, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "text/html; charset=utf-8")
    .setBody(body)

/**
 * A web page as the app's WebViews load it. Its script tells the page's JS bridge the session
 * state, one plain call a line (`proxy.method('text')`), so a test can drive the bridge with it.
 */
fun webPage(title: String, session: Session?, body: String = "", code: Int = 200): MockResponse {
    val logged = (session != null).toString()
    return html(
        """<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>
$body
<script>
function verificaComSession() { return '$logged'; }
window.androidAppUsersProxy && androidAppUsersProxy.isLogged('$logged');
</script></body></html>""", code
    )
}

fun redirect(location: String): MockResponse = MockResponse().setResponseCode(302).setHeader("Location", location)

/**
 * The error shape the app's models read: {"error": {"code": ..., "message": ...}}. An HTTP code is
 * also the status; the API's own codes (20591, ...) come with status 200, the only way the app's
 * data sources read them from the body.
 */
fun error(code: Int, message: String, status: Int = if (code in 400..599) code else 200): MockResponse =
    json(mapOf("error" to mapOf("code" to code, "message" to message)), status)

fun MockResponse.cookie(name: String, value: String): MockResponse = addHeader("Set-Cookie", "$name=$value; Path=/")
