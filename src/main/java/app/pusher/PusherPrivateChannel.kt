/*
 * Private channel that builds its subscribe message from its own authorization round trip. It asks
 * the channel authorizer for a JSON auth response for this channel and socket, then parses it with
 * Gson. It stores the channel data on the channel and sends the auth token with the channel name.
 * Null, unparsable or incomplete responses become AuthorizationFailureException.
 */
package app.pusher

import com.pusher.client.channel.impl.message.AuthResponse
import com.pusher.client.channel.impl.message.SubscribeMessage
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.ChannelAuthorizer
import com.pusher.client.channel.impl.PrivateChannelImpl
import com.pusher.client.connection.impl.InternalConnection
import com.pusher.client.util.Factory
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * This class extends from [PrivateChannelImpl] and builds its subscribe message
 * from the response of its own channel authorizer request
 */
class PusherPrivateChannel(private val connection: InternalConnection, name: String, private val channelAuthorizer: ChannelAuthorizer,
                           factory: Factory) : PrivateChannelImpl(connection, name, channelAuthorizer, factory) {

    private val jsonParser = Gson()

    override fun toSubscribeMessage(): String? {
        // Arguments are evaluated left to right, so authenticate() sets channelData before
        // this.channelData is read into the message.
        return jsonParser.toJson(SubscribeMessage(this.name, authenticate(), this.channelData))
    }

    private fun authenticate(): String {
        try {

            val authResponse = requestAuth()
                    ?: throw AuthorizationFailureException("Authorization response is null")

            val authResponseObj = jsonParser.fromJson(authResponse, AuthResponse::class.java)

            // Assigned even when null, replacing any earlier value.
            this.channelData = authResponseObj?.getChannelData()

            // A response without an auth field fails here, even if it carried channel data.
            return authResponseObj?.getAuth()
                    ?: throw AuthorizationFailureException("Didn't receive all the fields expected from the ChannelAuthorizer, expected an auth and shared_secret.")

        } catch (e: JsonSyntaxException) {
            throw AuthorizationFailureException("Unable to parse response from ChannelAuthorizer")
        }
    }

    private fun requestAuth(): String? {
        val socketId = connection.socketId
        // The socket id is read at request time, so each subscribe message is authorized for the
        // connection's current socket.
        return channelAuthorizer.authorize(this.getName(), socketId)
    }
}
