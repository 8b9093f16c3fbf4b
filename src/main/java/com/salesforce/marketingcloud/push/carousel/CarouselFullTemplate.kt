/*
 * Holds a full-carousel push template, made of a list of items, a starting index and an optional
 * style, and converts it to and from an Android Parcel. Each item can also be written as a compact
 * JSON object whose keys match the ones the carousel parser reads. The template writes its item
 * count and then each item inline, followed by the index and the style. The read path must take
 * these values back in exactly the same order. The template's identifier is neither a constructor
 * parameter nor written to the parcel.
 */
package com.salesforce.marketingcloud.push.carousel

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.push.data.Action
import com.salesforce.marketingcloud.push.data.Media
import com.salesforce.marketingcloud.push.data.Style
import com.salesforce.marketingcloud.push.data.Template
import com.salesforce.marketingcloud.push.data.Text
import com.salesforce.marketingcloud.push.data.View
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Template for `CarouselFull` push template type.
 * Displays a collection of carousel items.
 *
 * @property items List of carousel items (generally includes a title and image to display).
 * @property selectedIndex The initially selected carousel item.
 */
data class CarouselFullTemplate(
    val items: List<CarouselItem>,
    val selectedIndex: Int = DEFAULT_SELECTED_INDEX,
    override val style: Style? = null
) : Parcelable, Template {

    override val type: Template.Type = Template.Type.CarouselFull

    /**
     * A copy rebuilt from a parcel goes through the constructor, so its identifier is back at the
     * null default.
     */
    override var identifier: String? = null
        private set

    companion object {
        const val DEFAULT_SELECTED_INDEX = 0

        @JvmField val CREATOR: Parcelable.Creator<CarouselFullTemplate> = object : Parcelable.Creator<CarouselFullTemplate> {
            override fun newArray(size: Int): Array<CarouselFullTemplate?> = arrayOfNulls(size)

            override fun createFromParcel(`in`: Parcel): CarouselFullTemplate {
                // The count must be read first because writeToParcel writes items.size before the
                // items.
                val itemCount = `in`.readInt()
                val items = ArrayList<CarouselItem>(itemCount)
                repeat(itemCount) {
                    // Items are read with CarouselItem.CREATOR directly, not readParcelable,
                    // because writeToParcel writes them without a class name.
                    items.add(CarouselItem.CREATOR.createFromParcel(`in`))
                }
                val selectedIndex = `in`.readInt()
                // Style uses readParcelable to match the writeParcelable call, which also lets a
                // null style round-trip.
                val style = `in`.readParcelable<Style>(CarouselFullTemplate::class.java.classLoader)
                return CarouselFullTemplate(
                    items,
                    selectedIndex,
                    style
                )
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, two items write the int 2, then the fields of both items, then
        // selectedIndex, then the style.
        out.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(out, flags)
        }
        out.writeInt(selectedIndex)
        out.writeParcelable(style, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Style and identifier are left out of this string.
     */
    override fun toString(): String =
        "CarouselFullTemplate(items=$items, selectedIndex=$selectedIndex)"

    /**
     * Content options available for each carousel item.
     *
     * @property identifier Caller-specified identifier for this carousel item.
     * @property media Foreground image displayed for this carousel item.
     * @property title Optional title for this carousel item.
     * @property subTitle Optional sub-title for this carousel item.
     * @property style Optional styling for this carousel item.
     * @property actions Optional actions for this carousel item.
     */
    data class CarouselItem(
        val identifier: String,
        val media: Media,
        val title: Text? = null,
        val subTitle: Text? = null,
        override val style: Style? = null,
        override val actions: List<Action>? = listOf(Action.OpenApp)
    ) : Parcelable, View {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<CarouselItem> = object : Parcelable.Creator<CarouselItem> {
                override fun newArray(size: Int): Array<CarouselItem?> = arrayOfNulls(size)

                override fun createFromParcel(`in`: Parcel): CarouselItem {
                    // The identifier is never null on the write side, so a null here means the
                    // parcel is out of step.
                    val identifier = `in`.readString()!!
                    val media = Media.CREATOR.createFromParcel(`in`)
                    // A leading 0 means the title is absent and any other value means present,
                    // matching the flags writeToParcel writes.
                    val title = if (`in`.readInt() == 0) null else Text.CREATOR.createFromParcel(`in`)
                    val subTitle = if (`in`.readInt() == 0) null else Text.CREATOR.createFromParcel(`in`)
                    val style = `in`.readParcelable<Style>(CarouselItem::class.java.classLoader)
                    // Null and empty lists stay distinct: null is written as 0, and an empty list
                    // as 1 followed by a count of 0.
                    val actions = if (`in`.readInt() == 0) null else {
                        val itemCount = `in`.readInt()
                        val items = ArrayList<Action>(itemCount)
                        repeat(itemCount) {
                            // Each action was written with writeParcelable, so it is read back
                            // with its class name and cast to Action.
                            items.add(`in`.readParcelable<Action>(CarouselItem::class.java.classLoader) as Action)
                        }
                        items
                    }

                    return CarouselItem(
                        identifier,
                        media,
                        title,
                        subTitle,
                        style,
                        actions
                    )
                }
            }
        }

        override fun describeContents(): Int = 0

        @Throws(JSONException::class)
        fun toJson(): JSONObject = JSONObject().apply {
            // Null optional fields are left out rather than written as JSON null, which keeps the
            // output readable by asCarouselList.
            put("id", identifier)
            put("md", Media.toJson(media))
            title?.let { put("ti", Text.toJson(it)) }
            subTitle?.let { put("sti", Text.toJson(it)) }
            style?.let { put("s", Style.toJson(it)) }
            // An empty list gives an empty "ac" array. Because the default is
            // listOf(Action.OpenApp), that key is only absent when actions is explicitly null.
            actions?.let { put("ac", JSONArray(it.map(Action::toJson))) }
        }

        override fun toString(): String =
            "CarouselItem(identifier=$identifier, title=$title, subTitle=$subTitle, media=$media, style=$style, action=$actions)"

        /**
         * Field order here is the contract for createFromParcel: identifier, media, flagged title,
         * flagged subTitle, style, then the flag, count and each action.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(identifier)
            media.writeToParcel(out, flags)
            if (title == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                title.writeToParcel(out, flags)
            }
            if (subTitle == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                subTitle.writeToParcel(out, flags)
            }
            out.writeParcelable(style, flags)
            if (actions == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(actions.size)
                actions.forEach { action ->
                    out.writeParcelable(action, flags)
                }
            }
        }
    }
}
