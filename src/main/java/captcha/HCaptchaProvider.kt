/*
 * Supplies the hCaptcha configuration a captcha client should use.
 */
package captcha

import hcaptcha2.HCaptchaConfig

interface HCaptchaProvider {
    fun get(): HCaptchaConfig
}
