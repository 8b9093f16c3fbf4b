package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** How a rich push element is drawn: font and background colours and text alignment, each optional. */
sealed interface Style : Parcelable {
    val fontColor: String?
    val backgroundColor: String?
    val alignment: String?

    data class StyleImpl(
        override val fontColor: String? = null,
        override val backgroundColor: String? = null,
        override val alignment: String? = null,
    ) : Style {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(fontColor)
            out.writeString(backgroundColor)
            out.writeString(alignment)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StyleImpl> {
                override fun createFromParcel(parcel: Parcel) = StyleImpl(parcel.readString(), parcel.readString(), parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<StyleImpl>(size)
            }
        }
    }

    companion object {
        private const val FONT_COLOR = "fc"
        private const val BACKGROUND_COLOR = "bc"
        private const val ALIGNMENT = "al"

        fun fromJson(json: JSONObject) = StyleImpl(
            json.optString(FONT_COLOR).ifEmpty { null },
            json.optString(BACKGROUND_COLOR).ifEmpty { null },
            json.optString(ALIGNMENT).ifEmpty { null },
        )

        fun Style.toJson(): JSONObject = JSONObject()
            .put(FONT_COLOR, fontColor)
            .put(BACKGROUND_COLOR, backgroundColor)
            .put(ALIGNMENT, alignment)
    }
}
