/*
 * Bundles three callbacks, for open, for success with a string and for failure with an
 * HCaptchaException, into a Parcelable value.
 */
package hcaptcha2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HCaptchaStateListener(
    val onOpen: () -> Unit,
    val onSuccess: (String) -> Unit,
    val onFailure: (HCaptchaException) -> Unit
) : Parcelable
