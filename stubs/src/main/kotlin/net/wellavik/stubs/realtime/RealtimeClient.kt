/*
 * Stand-in: the realtime messaging service (Pusher's hosted channels) and the library's client for
 * it (com.bravatec.android.lib.pusher.GPPusher, which names this class). The service can't be had
 * here, so channels live in memory in this process: a client connects at once, a private channel is
 * granted only with the signature that the app's own server returns to the client's channel
 * authorizer for this socket and channel, and what the backend publishes on a channel reaches the
 * subscribed clients' listeners for the bound event names.
 */
package net.wellavik.stubs.realtime

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class RealtimeClient(private val apiKey: String, private val options: PusherOptions) {

    /** The client's connection: its state and, once connected, its socket id. */
    class Connection {
        @Volatile var state: ConnectionState = ConnectionState.DISCONNECTED
        @Volatile var socketId: String? = null
    }

    /** A private channel this client asked for; subscribed once the service granted it. */
    inner class Channel(val name: String, val listener: PrivateChannelEventListener, val events: Set<String>) {
        @Volatile var isSubscribed = false
        val client: RealtimeClient get() = this@RealtimeClient
    }

    val connection = Connection()
    private val channels = mutableMapOf<String, Channel>()
    private var connectionListener: ConnectionEventListener? = null

    fun connect() = connect(connectionListener)

    fun connect(listener: ConnectionEventListener?) {
        connectionListener = listener
        if (connection.state == ConnectionState.CONNECTED) return
        worker.execute {
            change(ConnectionState.CONNECTING)
            connection.socketId = "${sockets.incrementAndGet()}.${apiKey.length}"
            change(ConnectionState.CONNECTED)
            synchronized(channels) { channels.values.toList() }.forEach(::authorize)
        }
    }

    fun disconnect() {
        worker.execute {
            synchronized(channels) { channels.values.forEach { it.isSubscribed = false } }
            connection.socketId = null
            change(ConnectionState.DISCONNECTED)
        }
    }

    fun getPrivateChannel(name: String): Channel? = synchronized(channels) { channels[name] }

    fun subscribePrivate(name: String, listener: PrivateChannelEventListener, vararg eventNames: String): Channel {
        val channel = Channel(name, listener, eventNames.toSet())
        synchronized(channels) { channels[name] = channel }
        subscribers += channel
        if (connection.state == ConnectionState.CONNECTED) worker.execute { authorize(channel) }
        return channel
    }

    fun unsubscribe(name: String?) {
        synchronized(channels) { channels.remove(name) }?.let { subscribers.remove(it); it.isSubscribed = false }
    }

    private fun change(state: ConnectionState) {
        val previous = connection.state
        connection.state = state
        connectionListener?.onConnectionStateChange(ConnectionStateChange(previous, state))
    }

    /** Asks the app's authorizer for this socket and channel, and grants the channel on a valid signature. */
    private fun authorize(channel: Channel) {
        val socketId = connection.socketId ?: return
        try {
            val auth = options.channelAuthorizer.authorize(channel.name, socketId)
            val signature = JsonParser.parseString(auth).asJsonObject.get("auth")?.asString
            if (signature != sign(apiKey, socketId, channel.name)) {
                channel.listener.onAuthenticationFailure("Invalid signature for ${channel.name}", Exception("Invalid signature"))
                return
            }
            channel.isSubscribed = true
            channel.listener.onSubscriptionSucceeded(channel.name)
        } catch (e: Exception) {
            channel.listener.onAuthenticationFailure(e.message ?: "Authorization failed", e)
        }
    }

    companion object {
        /** The app's secret shared by the service and the app's server, which signs channel access with it. */
        const val SECRET = "realtime-secret"

        /** The app's key at the service. */
        const val APP_KEY = "realtime-key"

        private val sockets = AtomicInteger()
        private val subscribers = CopyOnWriteArrayList<Channel>()

        /** The service's event thread: connections, grants and deliveries run on it in order. */
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "realtime").apply { isDaemon = true } }

        /** The signature of a private channel for one socket: "key:HMAC-SHA256(secret, socketId:channel)". */
        fun sign(apiKey: String, socketId: String, channel: String): String {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256")) }
            return "$apiKey:" + mac.doFinal("$socketId:$channel".toByteArray()).joinToString("") { "%02x".format(it) }
        }

        /** The backend publishes [data] as [event] on [channel]: every client subscribed to it and bound to the event gets it. */
        fun publish(channel: String, event: String, data: String) {
            worker.execute {
                subscribers.filter { it.name == channel && it.isSubscribed && event in it.events && it.client.connection.state == ConnectionState.CONNECTED }
                    .forEach { subscriber ->
                        val json = JsonObject().apply { addProperty("event", event); addProperty("channel", channel); addProperty("data", data) }
                        subscriber.listener.onEvent(PusherEvent(json))
                    }
            }
        }
    }
}
