/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.qrcode

import android.content.Context
import android.widget.ImageView

object OTQRCodeUtils {
    /** The stand-in has no QR encoder: the image is left empty, described by its label. */
    @JvmStatic
    fun generateQrCode(text: String?, context: Context, label: String?, color: String?, view: ImageView) {
        view.setImageDrawable(null)
        view.contentDescription = label
    }
}
