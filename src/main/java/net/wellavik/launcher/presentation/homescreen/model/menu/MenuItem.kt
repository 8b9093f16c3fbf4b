/*
 * Holds one menu entry, possibly with nested submenu entries, as a Parcelable. writeToParcel and
 * the Parcel constructor must handle fields in the same order. Each nullable type and submenu is
 * preceded by a 1/0 presence flag, and submenu items are written recursively into the same parcel.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class MenuItem(

    var title: String?,

    var icon: String?,

    var url: String?,

    var type: Type?,

    var badge: Int,

    val submenu: List<MenuItem>?,

    val trackingParams: GoogleAnalyticsEvent?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. Each flag int decides whether the
     * optional value follows it, so a mismatch in order would shift every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) Type.valueOf(parcel.readString()!!) else null,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            // The size follows the flag. For two children the stream holds 1, 2, then each child's
            // full record. A size of 0 gives an empty list, which is not the same as null.
            val submenuSize = parcel.readInt()
            ArrayList<MenuItem>(submenuSize).apply {
                for (i in 1..submenuSize) {
                    add(
                        CREATOR.createFromParcel(parcel)
                    )
                }
            }
        },
        parcel.readSerializable() as GoogleAnalyticsEvent?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(icon)
            writeString(url)
            // Writes the enum name rather than value because the constructor restores it with
            // Type.valueOf. A null type writes only 0.
            type?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)
            writeInt(badge)
            submenu?.let {
                writeInt(1)
                writeInt(it.size)
                for (item in it) {
                    item.writeToParcel(parcel, flags)
                }
            } ?: writeInt(0)
            // This value is written last, so the constructor's final read must stay
            // readSerializable.
            writeSerializable(trackingParams)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem> = object : Parcelable.Creator<MenuItem> {
            override fun createFromParcel(parcel: Parcel): MenuItem {
                return MenuItem(parcel)
            }

            override fun newArray(size: Int): Array<MenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * MenuMapper matches incoming strings against value, and SerializedName gives Gson the same
     * string.
     */
    enum class Type(val value: String) {
        @SerializedName("feedback")
        FEEDBACK("feedback"),

        @SerializedName("cmp")
        CMP("cmp")
    }
}
