package app.pusher

import gp.h_2
import gp.k_2

/**
 * Class used to provide a custom pusher instance
 */
class PusherChannelFactory : np.d_2() {

    private var handler: h_2 = h_2(this)

    /**
     * Synchronized, so concurrent callers all receive the single handler created with this
     * factory.
     */
    @Synchronized
    override fun b(): h_2 {
        return this.handler
    }

    /**
     * This method allows to provide a custom channel. In this case a Private Channel given
     * that we just offer support Private channel's.
     */
    fun createChannel(connection: ip.a_2, channelName: String, channelAuthorizer: ep.d_2): k_2 {
        // Every channel this factory builds is a private channel.
        return PusherPrivateChannel(connection, channelName, channelAuthorizer, this)
    }

}
