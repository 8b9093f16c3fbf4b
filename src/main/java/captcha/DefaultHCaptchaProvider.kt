/*
 * Supplies a freshly created default hCaptcha configuration on each call.
 */
package captcha

import hcaptcha2.HCaptchaConfig

class DefaultHCaptchaProvider : HCaptchaProvider {
    override fun get(): HCaptchaConfig {
        return HCaptchaConfig.create()
    }
}
