/*
 * Models a full-carousel push template as a list of CarouselItem pages plus a selected index and
 * an optional style, and converts it to and from Parcel form. writeToParcel writes the item count,
 * then each item through the item's own writeToParcel, then selectedIndex, then style.
 * CREATOR.createFromParcel reads those values back in exactly that order, so both sides must
 * change together. Each CarouselItem stores its nullable fields behind an int presence flag, and
 * its toJson writes the same short keys that CarouselParser reads back.
 */
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Media
import com.salesforce.marketingcloud.pushmodels.data.Media.Companion.toJson
import com.salesforce.marketingcloud.pushmodels.data.PushView
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Style.Companion.toJson
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.data.Text.Companion.toJson
import org.json.JSONArray
import org.json.JSONObject

/**
 * [Template] implementation for a full carousel.
 */
data class CarouselFullTemplate(
    val items: List<CarouselItem>,
    val selectedIndex: Int = DEFAULT_SELECTED_INDEX,
    override val style: Style? = null
) : Template {

    /**
     * Declared in the body rather than the constructor, so it takes no part in the data-class
     * equals, hashCode or copy.
     */
    override val type = Template.Type.CarouselFull
    /**
     * Also outside the constructor, so equals and copy ignore it, and neither writeToParcel nor
     * createFromParcel carries it.
     */
    override var identifier: String? = null

    companion object {
        /**
         * Points at the first item in items.
         */
        const val DEFAULT_SELECTED_INDEX = 0

        @JvmField
        val CREATOR = object : Creator<CarouselFullTemplate> {
            override fun createFromParcel(parcel: Parcel): CarouselFullTemplate {
                // The leading count says how many CarouselItem records follow, and a count of 0
                // gives an empty list.
                val itemsSize = parcel.readInt()
                val items = arrayListOf<CarouselItem>()
                repeat(itemsSize) {
                    items.add(CarouselItem.CREATOR.createFromParcel(parcel))
                }
                val selectedIndex = parcel.readInt()
                // readParcelable returns null when writeToParcel wrote a null style.
                val style: Style? = parcel.readParcelable(CarouselFullTemplate::class.java.classLoader)
                return CarouselFullTemplate(items, selectedIndex, style)
            }

            override fun newArray(size: Int): Array<CarouselFullTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The order here (count, items, selectedIndex, style) must match createFromParcel.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, i) }
        parcel.writeInt(selectedIndex)
        parcel.writeParcelable(style, i)
    }

    override fun toString(): String {
        return "CarouselFullTemplate(items=$items, selectedIndex=$selectedIndex)"
    }

    /**
     * One carousel page, where identifier and media are required. actions falls back to a single
     * OpenApp only when the argument is left out; an explicit null, as passed by the parcel reader
     * or the parser, stays null.
     */
    data class CarouselItem(
        val identifier: String,
        val media: Media,
        val title: Text? = null,
        val subTitle: Text? = null,
        override val style: Style? = null,
        override val actions: List<Action>? = listOf(Action.OpenApp)
    ) : PushView, Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Creator<CarouselItem> {
                override fun createFromParcel(parcel: Parcel): CarouselItem {
                    val identifier = parcel.readString()
                    val media: Media = Media.CREATOR.createFromParcel(parcel)
                    // writeToParcel puts a flag before each optional Text: 0 means absent, and any
                    // other value means a Text record follows.
                    val title = if (parcel.readInt() == 0) {
                        null
                    } else {
                        Text.CREATOR.createFromParcel(parcel)
                    }
                    val subTitle = if (parcel.readInt() == 0) {
                        null
                    } else {
                        Text.CREATOR.createFromParcel(parcel)
                    }
                    val style: Style? = parcel.readParcelable(CarouselItem::class.java.classLoader)
                    // Actions are stored as a presence flag, then a count, then that many
                    // parcelables. For example, [OpenApp] is written as 1, 1, OpenApp, while null
                    // is written as a single 0.
                    val action = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val actions = arrayListOf<Action?>()
                        repeat(size) {
                            actions.add(parcel.readParcelable<Action>(CarouselItem::class.java.classLoader))
                        }
                        // Entries are added as read, including null ones
                        @Suppress("UNCHECKED_CAST")
                        (actions as List<Action>)
                    }
                    // identifier!! throws if the parcel held a null string at this position.
                    return CarouselItem(identifier!!, media, title, subTitle, style, action)
                }

                override fun newArray(size: Int): Array<CarouselItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Optional fields that are null are left out of the object rather than written as JSON
         * null.
         */
        fun toJson(): JSONObject {
            val json = JSONObject()
                .put("id", identifier)
                .put("md", media.toJson())

            title?.let {
                json.put("ti", it.toJson())
            }

            subTitle?.let {
                json.put("sti", it.toJson())
            }

            style?.let {
                json.put("s", it.toJson())
            }

            // Each action is converted by its own toJson, and an empty list still produces an
            // empty "ac" array.
            actions?.let { actions ->
                json.put("ac", JSONArray(actions.map { it.toJson() }))
            }

            return json
        }

        override fun toString(): String {
            return "CarouselItem(identifier=$identifier, title=$title, subTitle=$subTitle, media=$media, style=$style, action=$actions)"
        }

        /**
         * The field order and presence flags must stay in step with CREATOR.createFromParcel
         * above.
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(identifier)
            media.writeToParcel(parcel, i)
            title?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, i)
            } ?: parcel.writeInt(0)
            subTitle?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, i)
            } ?: parcel.writeInt(0)
            // writeParcelable handles a null style itself, so no separate flag is written here.
            parcel.writeParcelable(style, i)
            actions?.let { actions ->
                parcel.writeInt(1)
                parcel.writeInt(actions.size)
                actions.forEach { action ->
                    parcel.writeParcelable(action, i)
                }
            } ?: parcel.writeInt(0)
        }
    }
}
