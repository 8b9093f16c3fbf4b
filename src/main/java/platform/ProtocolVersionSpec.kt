package platform

/**
 * A platform dialog feature: the intent action it is requested with and the lowest protocol version
 * that serves it (as `app.sharing.ProtocolVersion` implements it).
 */
interface ProtocolVersionSpec {
    fun action(): String
    fun minimumVersion(): Int
}
