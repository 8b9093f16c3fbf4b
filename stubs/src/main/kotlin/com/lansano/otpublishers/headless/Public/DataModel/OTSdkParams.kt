/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public.DataModel

/** Start parameters: here only the UI parameters (theme). */
class OTSdkParams private constructor(val otuxParams: OTUXParams?) {
    class SdkParamsBuilder private constructor() {
        private var uxParams: OTUXParams? = null
        fun setOTUXParams(params: OTUXParams) = apply { uxParams = params }
        fun build() = OTSdkParams(uxParams)

        companion object {
            @JvmStatic
            fun newInstance() = SdkParamsBuilder()
        }
    }
}

class OTUXParams private constructor(val otsdkTheme: String?) {
    class OTUXParamsBuilder private constructor() {
        private var theme: String? = null
        fun setOTSDKTheme(theme: String) = apply { this.theme = theme }
        fun build() = OTUXParams(theme)

        companion object {
            @JvmStatic
            fun newInstance() = OTUXParamsBuilder()
        }
    }
}
