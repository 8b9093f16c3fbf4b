/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.UI.extensions

import android.widget.ImageView

object OTImageLoader {
    /** The stand-in loads nothing from the network: the image shows the given placeholder. */
    @JvmStatic
    fun loadImage(placeholder: Int, timeoutMs: Int, view: ImageView, proxyUrl: String?, url: String?, tag: String) {
        view.setImageResource(placeholder)
    }
}
