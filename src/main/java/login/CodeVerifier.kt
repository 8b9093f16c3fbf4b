package login

import java.security.SecureRandom

/**
 * The PKCE code verifier that a login configuration carries (RFC 7636): 43 to 128 characters of
 * letters, digits and "-", ".", "_", "~".
 */
internal object CodeVerifier {
    private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
    private val random = SecureRandom()

    fun generate(): String =
        String(CharArray(128) { CHARACTERS[random.nextInt(CHARACTERS.length)] })

    fun isValid(codeVerifier: String?): Boolean =
        codeVerifier != null && codeVerifier.length in 43..128 && codeVerifier.all { it in CHARACTERS }
}
