/*
 * Parcelable menu model with an optional logout item and an optional list of sections. It is
 * written to a Parcel by hand and rebuilt by Creator, which must read values in exactly the order
 * writeToParcel writes them.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable

data class Menu(
    val logoutButton: MenuItem?,
    val items: List<MenuSection>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a flag: 0 for null, 1 when present
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (logoutButton == null) {
            writeInt(0)
        } else {
            writeInt(1)
            logoutButton.writeToParcel(this, flags)
        }
        if (items == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count goes before the sections so the reader knows how many to read and can size
            // its list.
            writeInt(items.size)
            for (item in items) {
                item.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<Menu> {

        override fun createFromParcel(parcel: Parcel): Menu = with(parcel) {
            // Named arguments are evaluated in the order written, so the logout flag and item are
            // read before the items flag, and swapping them would misread the stream.
            return Menu(
                logoutButton = if (readInt() == 0) null else MenuItem.CREATOR.createFromParcel(this),
                items = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    ArrayList<MenuSection>(size).apply {
                        // For two sections the stream holds 1, 2, then both sections, and a 0 flag
                        // yields null instead.
                        repeat(size) { add(MenuSection.CREATOR.createFromParcel(parcel)) }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Menu?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Menu> = Creator()
    }
}
