package app.pusher

import com.pusher.client.ChannelAuthorizer
import com.pusher.client.channel.impl.ChannelManager
import com.pusher.client.channel.impl.PrivateChannelImpl
import com.pusher.client.connection.impl.InternalConnection
import com.pusher.client.util.Factory

/**
 * Class used to provide a custom pusher instance
 */
class PusherChannelFactory : Factory() {

    private var handler: ChannelManager = ChannelManager(this)

    /**
     * Synchronized, so concurrent callers all receive the single handler created with this
     * factory.
     */
    @Synchronized
    override fun getChannelManager(): ChannelManager {
        return this.handler
    }

    /**
     * This method allows to provide a custom channel. In this case a Private Channel given
     * that we just offer support Private channel's.
     */
    fun createChannel(connection: InternalConnection, channelName: String, channelAuthorizer: ChannelAuthorizer): PrivateChannelImpl {
        // Every channel this factory builds is a private channel.
        return PusherPrivateChannel(connection, channelName, channelAuthorizer, this)
    }

}
