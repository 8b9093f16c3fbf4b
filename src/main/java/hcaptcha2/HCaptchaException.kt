package hcaptcha2

data class HCaptchaException(val hCaptchaError: HCaptchaError, val hCaptchaMessage: String? = null) : Exception() {

    /**
     * Without a custom message, falls back to the error's own message.
     */
    override val message: String
        get() = hCaptchaMessage ?: hCaptchaError.message

    companion object
}
