/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the marketing server's mobile app
 * messaging events (device registration, engagement and monthly active device billing), which the
 * marketing push module posts to "<endpoint>platform/messaging/mobileapp/v1/events/...".
 */
package net.wellavik.stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

class PushHandler : AreaHandler {

    /** The latest registration of each device, by deviceId. */
    val registrations: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Engagement items received (eventType and event), and billing events (MAD_EVENT). */
    val engagementItems: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val billingEvents: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    override fun register(routes: Routes) {
        routes.post("platform/messaging/mobileapp/v1/events/register") { call ->
            receive(call) { body ->
                val deviceId = body.get("deviceId")?.asString ?: return@receive error(400, "deviceId is required")
                registrations[deviceId] = body
                json(mapOf("deviceId" to deviceId, "status" to "registered"))
            }
        }
        routes.post("platform/messaging/mobileapp/v1/events/engagement") { call ->
            receive(call) { body ->
                body.getAsJsonArray("nodes")?.forEach { node ->
                    node.asJsonObject.getAsJsonArray("items")?.forEach { engagementItems += it.asJsonObject }
                }
                json(mapOf("status" to "accepted"))
            }
        }
        routes.post("platform/messaging/mobileapp/v1/events/billing") { call ->
            receive(call) { body ->
                body.getAsJsonArray("events")?.forEach { billingEvents += it.asJsonObject }
                json(mapOf("status" to "accepted"))
            }
        }
    }

    /** The server takes only calls of a tenant and app with a bearer token, and a JSON object body. */
    private fun receive(call: Call, handle: (JsonObject) -> MockResponse): MockResponse {
        val request = call.request
        if (request.getHeader("x-sfdc-tenant-id").isNullOrEmpty() || request.getHeader("x-sfdc-mobile-app-id").isNullOrEmpty() ||
            request.getHeader("Authorization")?.startsWith("Bearer ") != true
        ) return error(401, "Unauthorized")
        val body = runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrNull()
            ?: return error(400, "Invalid body")
        return handle(body)
    }
}
