/*
 * Holds one gallery entry, builds lists of entries from JSON and passes entries between Android
 * components as Parcelables. parse reads either a bare array or the array under "gallery" in an
 * object, turns each element into an item and returns them ordered by position. writeToParcel and
 * the private Parcel constructor must write and read fields in the same order. CREATOR is how
 * Android rebuilds items through that constructor.
 */
package app.gallery

import android.os.Parcel
import android.os.Parcelable
import com.bravatec.android.lib.android.extensions.toHtml
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GalleryItem : Parcelable {

    val type: String?
    val url: String?
    var position: Int
    /**
     * Raw title and description text, exposed only through getTitle and getDescription.
     */
    private val description: String?
    private val description2: String?
    val screenshot: String?
    val mode: String?
    val originalPosition :Int

    constructor(
		type: String?,
		url: String?,
		position: Int,
		description: String?,
		mode: String?,
		description2:String?,
        screenshot:String?,
        originalPosition:Int
    ) {
		this.type = type
		this.url = url
		this.position = position
		this.description = description
		this.description2 = description2
        this.mode = mode
        this.screenshot = screenshot
        this.originalPosition = originalPosition
	}

    /**
     * Reads fields in writeToParcel's order, which differs from the public constructor's parameter
     * order: screenshot comes before description2 and mode.
     */
    private constructor(input: Parcel) {
        this.type = input.readString()
        this.url = input.readString()
        this.position = input.readInt()
        this.description = input.readString()
        this.screenshot = input.readString()
        this.description2 = input.readString()
        this.mode = input.readString()
        this.originalPosition = input.readInt()
    }

	/**
	 * Null when description is null or when toHtml returns null.
	 */
	fun getTitle(): String? =
		description?.let { it.toHtml()?.toString() }

	fun getDescription(): String? =
		description2?.let { it.toHtml()?.toString() }

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(this.type)
		parcel.writeString(this.url)
		parcel.writeInt(this.position)
		parcel.writeString(this.description)
		parcel.writeString(this.screenshot)
		parcel.writeString(this.description2)
		parcel.writeString(this.mode)
		parcel.writeInt(this.originalPosition)
	}

    companion object Parser {

        fun parse(json: String?, isGalleryExtended: Boolean): List<GalleryItem> {
            val items = mutableListOf<GalleryItem>()
            if (json != null) {
                try {
                    // isGalleryExtended picks the input shape: {"gallery":[...]} versus a
                    // top-level array.
                    val array = if (isGalleryExtended) JSONObject(json).getJSONArray("gallery") else JSONArray(json)
                    for (i in 0 until array.length()) {
                        // type, url, position and title are required. A missing one throws
                        // JSONException, which ends the loop, and items added before it are kept.
                        val item = array.getJSONObject(i)
                        items.add(
                            GalleryItem(
                                item.getString("type"),
                                item.getString("url"),
                                item.getInt("position"),
                                item.getString("title"),
                                if (item.has("mode")) item.getString("mode") else null,
                                if (item.has("description")) item.getString("description") else null,
                                if (item.has("screenshot")) item.getString("screenshot") else null,
                                item.getInt("position")
                            )
                        )
                    }
                } catch (e: JSONException) {
                    // Errors are only printed. The caller gets whatever was parsed, possibly an
                    // empty list, which is still sorted.
                    e.printStackTrace()
                }
            }
            // Sorts ascending by position, and ties keep JSON order because the sort is stable.
            // For example, positions 3, 1, 2 come back as 1, 2, 3.
            items.sortWith(UrlComparator())
            // Returns a new list, separate from the mutable one used for sorting.
            return  items.toList()
        }

        private class UrlComparator : Comparator<GalleryItem> {
            override fun compare(a: GalleryItem, b: GalleryItem): Int = a.position.compareTo(b.position)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GalleryItem> = object : Parcelable.Creator<GalleryItem> {
            override fun createFromParcel(input: Parcel): GalleryItem = GalleryItem(input)
            override fun newArray(size: Int): Array<GalleryItem?> = arrayOfNulls(size)
        }
    }
}
