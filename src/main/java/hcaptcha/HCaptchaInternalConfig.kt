/*
 * Internal captcha setting: a function that supplies the page HTML.
 */
package hcaptcha

import hcaptcha2.DefaultHtml
import java.io.Serializable

internal data class HCaptchaInternalConfig(
    val htmlProvider: () -> String = DefaultHtml.html()
) : Serializable {

    companion object
}
