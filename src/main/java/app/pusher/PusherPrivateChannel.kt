package app.pusher

import com.pusher.client.channel.impl.message.AuthResponse
import com.pusher.client.channel.impl.message.SubscribeMessage
import gp.k_2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * This class extends from [k_2] and builds its subscribe message
 * from the response of its own channel authorizer request
 */
class PusherPrivateChannel(private val connection: ip.a_2, name: String, private val channelAuthorizer: ep.d_2,
                           factory: np.d_2) : k_2(connection, name, channelAuthorizer, factory) {

    private val jsonParser = Gson()

    override fun u(): String? {
        // The auth token is fetched synchronously while the subscribe message is built.
        return jsonParser.toJson(SubscribeMessage(this.i, authenticate(), this.s))
    }

    private fun authenticate(): String {
        try {

            val authResponse = requestAuth()
                    ?: throw ep.b_2("Authorization response is null")

            val authResponseObj = jsonParser.fromJson(authResponse, AuthResponse::class.java)

            // Channel data is stored before the auth check, so it stays set even when the
            // missing-auth error follows.
            this.s = authResponseObj?.getChannelData()

            return authResponseObj?.getAuth()
                    ?: throw ep.b_2("Didn't receive all the fields expected from the ChannelAuthorizer, expected an auth and shared_secret.")

        } catch (e: JsonSyntaxException) {
            // Parse failures surface as the same exception type as missing fields.
            throw ep.b_2("Unable to parse response from ChannelAuthorizer")
        }
    }

    private fun requestAuth(): String? {
        // The current connection's socket id is part of the auth request.
        val socketId = connection.e()
        return channelAuthorizer.a(this.getName(), socketId)
    }
}
