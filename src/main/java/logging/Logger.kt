package logging

import android.util.Log

/**
 * The payment SDK's logger, as its QR code page (qrcode.QrCodeWebViewKt) takes it. No file of the
 * tree holds it: written from its callers. Logging off gives a logger that drops every message.
 */
interface Logger {
    fun debug(msg: String)

    companion object {
        private const val TAG = "PaymentSdk"

        fun getInstance(enableLogging: Boolean): Logger =
            if (enableLogging) object : Logger { override fun debug(msg: String) { Log.d(TAG, msg) } }
            else object : Logger { override fun debug(msg: String) = Unit }
    }
}
