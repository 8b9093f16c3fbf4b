/*
 * Text is a push view made of a required string, an optional style and an optional action list,
 * and it converts both to and from an Android Parcel and JSON. The parcel path carries all three
 * fields, while parseJson and toJson handle only the text and style, so actions read from JSON
 * stay at the empty default.
 */
package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.data.Style.Companion.toJson
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.util.nullIfEmpty
import org.json.JSONObject

private const val TEXT = "tx"
private const val STYLE = "s"

data class Text(
    val text: String,
    override val style: Style.StyleImpl? = null,
    override val actions: List<Action>? = emptyList()
) : PushView, Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "Text(text=$text, style=$style, action=$actions)"
    }

    /**
     * Field order here must match Creator.createFromParcel: the text, a 0/1 flag then the style, a
     * 0/1 flag then the count and each action. Reordering either side misreads the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)

        // apply returns its non-null receiver, so the elvis branch writes 0 only when style is
        // null.
        style?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)

        // A null list writes 0, while an empty list writes 1 and then a count of 0, so the reader
        // can tell null from empty.
        actions?.apply {
            out.writeInt(1)
            out.writeInt(size)
            forEach { out.writeParcelable(it, flags) }
        } ?: out.writeInt(0)
    }

    class Creator : Parcelable.Creator<Text> {
        override fun createFromParcel(parcel: Parcel): Text {
            return Text(
                    parcel.readString()!!,
                    when (parcel.readInt()) {
                        // Any non-zero flag means a style follows in the parcel.
                        0 -> null
                        else -> Style.StyleImpl.CREATOR.createFromParcel(parcel)
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // The count written by writeToParcel sets how many parcelables are
                            // read next.
                            val size = parcel.readInt()
                            // readParcelable can return null, so the list is built as nullable and
                            // then cast to List<Action>; the cast does not check the elements.
                            val actions = ArrayList<Action?>(size)
                            (0 until size).forEach { _ ->
                                actions.add(parcel.readParcelable(Text::class.java.classLoader))
                            }
                            @Suppress("UNCHECKED_CAST")
                            actions as List<Action>
                        }
                    })
        }

        override fun newArray(size: Int): Array<Text?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Text> = Creator()

        @Throws(MissingFieldException::class)
        fun parseJson(json: JSONObject): Text {
            return Text(
                    json.optString(TEXT).nullIfEmpty() ?: throw MissingFieldException(TEXT),
                    json.optJSONObject(STYLE)?.let { Style.fromJson(it) }
            )
        }

        fun Text.toJson(): JSONObject {
            return JSONObject()
                    .put(TEXT, text)
                    .put(STYLE, style?.toJson())
        }
    }
}
