package auth

/**
 * How a person signs in or up: e-mail form, Facebook or Google. [typeKey] is the "type" the sign-in
 * request sends, [trackingName] the word the sign-up events use.
 */
enum class AuthType(private val key: String, val trackingName: String) {
    EMAIL("", "form"),
    FACEBOOK("facebook", "facebook"),
    GOOGLE("google", "google");

    fun typeKey(): String = key
}
