/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the marketing server's mobile app
 * messaging events (device registration, engagement and monthly active device billing), which the
 * marketing push module posts to "<endpoint>platform/messaging/mobileapp/v1/events/...", and each
 * account's notification settings (which e-mails and pushes it gets), kept in memory, and the
 * authorizer of the realtime channels (pusher/auth), which signs a socket's access to a channel.
 */
package net.wellavik.stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import net.wellavik.stubs.realtime.RealtimeClient
import okhttp3.mockwebserver.MockResponse

class PushHandler(private val state: StubState = StubState()) : AreaHandler {

    /** The latest registration of each device, by deviceId. */
    val registrations: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Engagement items received (eventType and event), and billing events (MAD_EVENT). */
    val engagementItems: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val billingEvents: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** Notification flags of each account id that changed them; any flag not set is on. */
    val notificationFlags: MutableMap<Int, MutableMap<String, Boolean>> = ConcurrentHashMap()

    override fun register(routes: Routes) {
        // The realtime channels' authorizer: a signed-in caller gets the signature of its socket and channel.
        routes.post("pusher/auth") { call ->
            if (call.request.getHeader("Authorization").isNullOrEmpty()) return@post error(403, "Forbidden")
            val channel = call.field("channel_name") ?: return@post error(400, "channel_name is required")
            val socketId = call.field("socket_id") ?: return@post error(400, "socket_id is required")
            json(mapOf("auth" to RealtimeClient.sign(RealtimeClient.APP_KEY, socketId, channel)))
        }
        routes.get("users/{userId}/settings/notifications") { call ->
            val account = call.pathParams["userId"]?.toIntOrNull()?.let(state::account) ?: return@get error(404, "no such user")
            json(notificationSettings(account))
        }
        routes.put("users/{userId}/settings/notifications") { call ->
            val account = call.pathParams["userId"]?.toIntOrNull()?.let(state::account) ?: return@put error(404, "no such user")
            val body = runCatching { JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject }.getOrNull()
                ?: return@put error(400, "Invalid body")
            val flags = notificationFlags.getOrPut(account.id) { ConcurrentHashMap() }
            listOf("pushNotifications" to "push.", "emailNotifications" to "email.").forEach { (section, prefix) ->
                body.getAsJsonObject(section)?.entrySet()?.forEach { (key, value) ->
                    if (!value.isJsonNull) flags[prefix + key] = value.asBoolean
                }
            }
            json(emptyMap<String, Any>())
        }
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

    /** RemoteNotificationsSettingsEntity of an account. */
    private fun notificationSettings(account: Account): Map<String, Any?> {
        val flags = notificationFlags[account.id].orEmpty()
        fun flag(prefix: String, vararg keys: String) = keys.associateWith { flags[prefix + it] ?: true }
        val community = arrayOf(
            "canReceiveMessagesEmail", "canReceiveDiscussionRepliesEmail", "canReceiveAddedAsFriendEmail",
            "canReceiveFriendAcceptedEmail", "canReceiveDiscussionQuotedEmail",
        )
        return mapOf(
            "email" to account.mail,
            "notifications" to mapOf(
                "email" to mapOf(
                    "updates" to flag("email.", "canReceiveOnboardingEmail"),
                    "newsletters" to flag("email.", "newsletterSubscriptionCode", "canReceiveOffersEmail", "top5Discussions"),
                    "community" to flag("email.", *community),
                ),
                "push" to mapOf("community" to flag("push.", *community)),
            ),
        )
    }
}
