package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** What tapping a rich push element does: open the app, or open a URL. */
sealed class Action : Parcelable {
    abstract fun toJson(): JSONObject

    @Parcelize
    data object OpenApp : Action() {
        override fun toJson(): JSONObject = JSONObject().put(TYPE, OPEN_APP)
    }

    @Parcelize
    data class Url(val url: String) : Action() {
        override fun toJson(): JSONObject = JSONObject().put(TYPE, URL).put(URL_VALUE, url)
    }

    companion object {
        private const val TYPE = "type"
        private const val OPEN_APP = "OpenApp"
        private const val URL = "Url"
        private const val URL_VALUE = "url"

        /** Null for an unknown type or a URL action without its URL. */
        fun fromJson(json: JSONObject): Action? = when (json.optString(TYPE)) {
            OPEN_APP -> OpenApp
            URL -> json.optString(URL_VALUE).ifEmpty { null }?.let { Url(it) }
            else -> null
        }
    }
}
