/*
 * Groups menu items under an optional title and parcels them. Each child is stored in MenuItem's
 * own parcel format, so changes there affect this stream too.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable

data class MenuSection(

    val title: String?,

    val children: List<MenuItem>?
) : Parcelable {

    /**
     * Mirrors writeToParcel: the title comes first, then a 1/0 flag for children, then the size
     * and each child record. A flag of 0 restores null, while a size of 0 restores an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val childrenSize = parcel.readInt()
            ArrayList<MenuItem>(childrenSize).apply {
                for (i in 1..childrenSize) {
                    add(MenuItem.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    /**
     * Children write themselves one after another into the same parcel. The reader must consume
     * them in list order with MenuItem.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            children?.let {
                writeInt(1)
                writeInt(it.size)
                for (item in it) {
                    item.writeToParcel(parcel, flags)
                }
            } ?: writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuSection> = object : Parcelable.Creator<MenuSection> {
            override fun createFromParcel(parcel: Parcel): MenuSection {
                return MenuSection(parcel)
            }

            override fun newArray(size: Int): Array<MenuSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
