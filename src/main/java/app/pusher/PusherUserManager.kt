/*
 * Manages a single GPPusher client for one user's private channel. startPusher builds the client
 * once, with an HTTP channel authorizer at url plus endpoint; connect opens it and reconnects
 * whenever the state becomes DISCONNECTED. subscribeAnonymous and subscribeSigned record the user
 * and channel ids, then return an Observable that subscribes to the channel when observed and
 * unsubscribes when disposed. Each event becomes a typed payload plus a raw JSON payload.
 * startPusher must come first: while pusher is null, connect, unsubscribeUser and subscriptions do
 * nothing.
 */
package app.pusher

import android.annotation.SuppressLint
import app.errors3.ValidationException
import app.pusher2.BodyPayload
import app.pusher2.ConciergePayload
import app.pusher2.JsonPayload
import app.pusher2.PusherBody
import app.pusher2.PusherPayload
import com.bravatec.android.lib.pusher.GPPusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.google.gson.Gson
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpChannelAuthorizer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import timber.log.Timber

class PusherUserManager(private val endpoint: String,
                        private val channelSignedPrefix: String,
                        private val channelAnonymousPrefix: String,
                        private val apiKey: String,
                        private val cluster: String,
                        private val headersAuthorizationKey: String,
                        private val headersAuthorizationValue: String,
                        private val conciergeClass: Class<*>) {

  /**
   * Null until startPusher succeeds and again after stopPusher.
   */
  private var pusher: GPPusher? = null
  private var userId: String? = null
  /**
   * Kept across stopPusher and unsubscribeUser, so subscribeAnonymous(null) can reuse the last
   * guid given.
   */
  private var anonymousGuid: String? = null
  private var channelId: String? = null

  fun connect() {
    pusher?.run {
      // Returns early when already connected, so no second listener is registered.
      if (connection != null && ConnectionState.CONNECTED == connection.state) {
        Timber.tag("PUSHER_USERS").d("CONNECTING -> Already connected")
        return
      }

      // Inside run this resolves to the client's connect overload that takes a listener, not to
      // this class's no-argument connect.
      connect(object : ConnectionEventListener {
        @SuppressLint("BinaryOperationInTimber")
        override fun onConnectionStateChange(change: ConnectionStateChange) {
          Timber.tag("PUSHER_USERS").d(("CONNECTING -> state: " + change.previousState + " ---> " + change.currentState))

          if (ConnectionState.DISCONNECTED == change.currentState) {
            // Reconnect when the connection drops
            this@PusherUserManager.pusher?.connect()
          }
        }

        override fun onError(message: String?, code: String?, e: Exception?) {
          Timber.tag("PUSHER_USERS").d("CONNECTING -> ERROR: message = %s", message)
          Timber.tag("PUSHER_USERS").d("CONNECTING -> ERROR: code = %s", code)
        }
      })
    }
  }

  fun startPusher(url: String) {
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    Timber.tag("PUSHER_USERS").d("*** Init Pusher...")
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    try {
      createPusher("$url$endpoint")
    } catch (e: Exception) {
      Timber.tag("PUSHER_USERS").run {
        val throwable: Throwable = e as Throwable
        e("startPusher -> ERROR: %s", throwable.localizedMessage)
      }
    }
  }

  private fun createPusher(url: String) {
    // Only the first call builds a client; later calls with another url are ignored until
    // stopPusher clears it.
    if (pusher == null) {
      Timber.tag("PUSHER_USERS").d("INIT -> endPoint: %s", url)
      val headers = HashMap<String, String>()
      headers[headersAuthorizationKey] = headersAuthorizationValue
      val authorizer = HttpChannelAuthorizer(url)
      authorizer.setHeaders(headers)
      val options = PusherOptions()
              .setUseTLS(true)
              .setCluster(cluster)
              .setChannelAuthorizer(authorizer)
              .setMaxReconnectionAttempts(1)
      pusher = GPPusher(apiKey, options)
    }
  }

  fun stopPusher() {
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    Timber.tag("PUSHER_USERS").d("*** Stop Pusher...")
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    // Ids are cleared but anonymousGuid is not.
    userId = null
    channelId = null
    pusher?.run {
      if (null != this.connection && ConnectionState.DISCONNECTED != this.connection.state) {
        disconnect()
      }
      // Clears this manager's field whatever the connection state was.
      pusher = null
    }
  }

  fun subscribeAnonymous(guid: String?): Observable<PusherPayload> {
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    Timber.tag("PUSHER_USERS").d("*** Subscribe Anonymous User...")
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    // A null guid falls back to the remembered anonymousGuid, and a non-null one replaces it.
    userId = if (guid != null) guid else anonymousGuid
    guid?.let {
      anonymousGuid = guid
    }
    channelId = channelAnonymousPrefix + userId
    return createSubscriptionObservable(userId ?: "", channelId ?: "")
  }

  fun subscribeSigned(userId: String?): Observable<PusherPayload> {
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    Timber.tag("PUSHER_USERS").d("*** Subscribe Signed User...")
    Timber.tag("PUSHER_USERS").d("---------------------------------------")
    this.userId = userId
    channelId = channelSignedPrefix + userId
    return createSubscriptionObservable(userId ?: "", channelId ?: "")
  }

  private fun createSubscriptionObservable(userId: String, channelId: String): Observable<PusherPayload> {
    // The body runs once per observer; if pusher is null then, it does nothing.
    return Observable.create { emitter ->
      pusher?.also {
        Timber.tag("PUSHER_USERS").d("INIT -> channelId: %s", channelId)
        val channel = it.getPrivateChannel(channelId)
        // An observer arriving while the channel is already subscribed returns without a listener
        // or cancellable, so it gets no events.
        if (channel != null && channel.isSubscribed) {
          Timber.tag("PUSHER_USERS").d("SUBSCRIBING -> Already subscribed")
          return@create
        }
        // Clears any leftover channel with this name before subscribing again.
        it.unsubscribe(channelId)
        // The listener is bound only to these two event names.
        it.subscribePrivate(channelId, SubscribeListener(emitter, userId, this),
                "appLeadEvent", "message")
        val client = it
        // Disposing the observable unsubscribes the channel by name.
        emitter.setCancellable { client.unsubscribe(channelId) }
      }
    }
  }

  fun unsubscribeUser() {
    pusher?.run {
      channelId?.let {
        // An inline non-local return exits unsubscribeUser without clearing ids.
        if (it.isEmpty()) return
        Timber.tag("PUSHER_USERS").d("---------------------------------------")
        Timber.tag("PUSHER_USERS").d("*** Unsubscribe User...")
        Timber.tag("PUSHER_USERS").d("---------------------------------------")
        this.unsubscribe(channelId)
        userId = null
        channelId = null
      }
    }
  }

  /**
   * Forwards one channel's events into the emitter of the observable that created it.
   */
  private class SubscribeListener(private val emitter: ObservableEmitter<PusherPayload>?, private val userId: String?, private val manager: PusherUserManager) : PrivateChannelEventListener {
    override fun onEvent(event: PusherEvent) {
      Timber.tag("PUSHER_USERS").d("onEvent: " + event.channelName + ", event: " + event.eventName + ", Data: " + event.data)

      // A "message" event with data that parses yields a ConciergePayload and then a JsonPayload;
      // any other event name yields only the JsonPayload.
      when {
        /*
         * Lead events
         */
        "appLeadEvent" == event.eventName -> Gson().fromJson(event.data,
                PusherBody::class.java)
                .also {
                  emitter?.onNext(BodyPayload(it))
                }
        /*
         * Concierge events
         */
        "message" == event.eventName -> {
          // Concierge parse failures are swallowed, so only the raw payload is emitted.
          try {
            Gson().fromJson(event.data,
                    manager.conciergeClass)
                    .also {
                      emitter?.onNext(ConciergePayload(it))
                    }
          } catch (throwable: Throwable) {
            /*
             * Ignore errors
             */
          }
        }
      }

      /*
       * Always emit the raw data as well
       */
      event.data.also {
        emitter?.onNext(JsonPayload(it))
      }
    }

    override fun onSubscriptionSucceeded(s: String) {
      Timber.tag("PUSHER_USERS").d("SUBSCRIBING -> OK = %s", s)
    }

    override fun onAuthenticationFailure(exceptionMessage: String, e: Exception) {
      Timber.tag("PUSHER_USERS").d("SUBSCRIBING -> error = %s", exceptionMessage)
      // Emits only while the observer is subscribed, wrapping the user id in the error.
      if (emitter?.isDisposed == false) emitter.onError(ValidationException(userId))
    }
  }
}
