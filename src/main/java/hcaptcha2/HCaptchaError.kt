package hcaptcha2

/**
 * The captcha's error codes, with the message each carries (HCaptchaException falls back on it).
 * No file of the tree holds it: written from its callers, with the one code they name.
 */
enum class HCaptchaError(val errorId: Int, val message: String) {
    TOKEN_TIMEOUT(15, "Token Timeout")
}
