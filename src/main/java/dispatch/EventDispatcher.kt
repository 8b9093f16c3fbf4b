package dispatch

/** Takes the payload of an app event (`appevents.PayloadEvent`) on to whoever handles it. */
interface EventDispatcher {
    fun dispatch(payload: Any?)
}
