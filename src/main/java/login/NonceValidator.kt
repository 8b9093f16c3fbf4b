package login

internal object NonceValidator {

    // A nonce is valid when it is non-empty and contains no space
    @JvmStatic
    fun isValidNonce(nonce: String?): Boolean {
        // Only the plain space character is rejected, so tabs and newlines pass.
        return !nonce.isNullOrEmpty() && nonce.indexOf(' ') < 0
    }
}
