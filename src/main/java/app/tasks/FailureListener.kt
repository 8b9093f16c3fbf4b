/*
 * Receives the HCaptchaException when a Task2 fails or its timeout fires.
 */
package app.tasks

import hcaptcha2.HCaptchaException

fun interface FailureListener {
    fun onFailure(exception: HCaptchaException)
}
