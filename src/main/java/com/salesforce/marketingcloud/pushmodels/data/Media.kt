package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import org.json.JSONObject

/** An image of a rich push: its [url] and the text that stands for it. */
data class Media(val url: String, val altText: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(altText)
    }

    companion object {
        private const val URL = "u"
        private const val ALT_TEXT = "al"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Media> {
            override fun createFromParcel(parcel: Parcel) = Media(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<Media>(size)
        }

        @Throws(MissingFieldException::class)
        fun parseJson(json: JSONObject) = Media(
            json.optString(URL).ifEmpty { null } ?: throw MissingFieldException(URL),
            json.optString(ALT_TEXT).ifEmpty { null },
        )

        fun Media.toJson(): JSONObject = JSONObject().put(URL, url).put(ALT_TEXT, altText)
    }
}
