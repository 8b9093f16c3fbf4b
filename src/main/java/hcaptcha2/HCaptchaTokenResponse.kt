/*
 * Pairs a token result string with an Android Handler in one value.
 */
package hcaptcha2

import android.os.Handler

data class HCaptchaTokenResponse(
    val tokenResult: String,
    val handler: Handler
)
