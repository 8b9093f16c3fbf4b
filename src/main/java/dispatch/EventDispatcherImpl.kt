package dispatch

import app.pusher2.JsonPayload
import json.relay.JsonRelay

/**
 * An app event's JSON payload goes to the app's relay, where the inbox and the open conversation
 * take it (as the user's realtime events do); other payloads have no handler.
 */
class EventDispatcherImpl(private val relay: JsonRelay) : EventDispatcher {
    override fun dispatch(payload: Any?) {
        (payload as? JsonPayload)?.let { relay.postJson(it.json) }
    }
}
