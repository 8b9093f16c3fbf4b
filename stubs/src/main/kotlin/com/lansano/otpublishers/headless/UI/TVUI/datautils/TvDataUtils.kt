/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.UI.TVUI.datautils

/** State the TV screens share. */
class TvDataUtils private constructor() {
    var rootDialogMode: Int = 0

    companion object {
        private val instance = TvDataUtils()

        @JvmStatic
        fun getInstance(): TvDataUtils = instance
    }
}
