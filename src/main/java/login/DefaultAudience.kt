package login

/**
 * Audience setting; [nativeProtocolAudience] is its native protocol value, null for [NONE].
 */
enum class DefaultAudience(val nativeProtocolAudience: String?) {
    /**
     * NONE has no native protocol value, so callers must handle null.
     */
    NONE(null),
    ONLY_ME("only_me"),
    FRIENDS("friends"),
    EVERYONE("everyone")
}
