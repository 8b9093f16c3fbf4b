package hcaptcha2

data class HCaptchaException(val hCaptchaError: HCaptchaError, val hCaptchaMessage: String? = null) : Exception() {

    /**
     * Without a custom message, falls back to the text from the error's k().
     */
    override val message: String
        get() = hCaptchaMessage ?: hCaptchaError.k()

    companion object
}
