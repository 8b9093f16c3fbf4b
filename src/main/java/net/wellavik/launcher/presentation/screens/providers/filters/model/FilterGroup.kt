/*
 * Holds a named group of filters with counts, where each Filter can travel through an Android
 * Parcel while FilterGroup itself is not Parcelable. writeToParcel and FilterCreator must agree on
 * field order and encoding. The nullable count and current fields are each written as a presence
 * flag followed by the value, so null can be told apart from zero or false.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class FilterGroup(
    val name: String?,
    val groupId: String?,
    val sectorId: String?,
    val count: Int?,
    val items: List<Filter>?
) {
    @Keep
    data class Filter(
        val name: String? = null,
        val groupId: String? = null,
        val sectorId: String? = null,
        val count: Int? = null,
        var current: Boolean? = null
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            dest.writeString(name)
            dest.writeString(groupId)
            dest.writeString(sectorId)
            // A present count writes flag 1 and then the value, so 5 becomes 1,5. A null count
            // writes a single 0.
            count?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
            // Same flag scheme, with the Boolean stored as an int: true writes 1,1, false writes
            // 1,0 and null writes 0.
            current?.let {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
        }

        class FilterCreator : Parcelable.Creator<Filter> {
            override fun createFromParcel(parcel: Parcel): Filter {
                // Reads in exactly the order writeToParcel writes. Reordering either side shifts
                // every later read onto the wrong field.
                return Filter(
                    name = parcel.readString(),
                    groupId = parcel.readString(),
                    sectorId = parcel.readString(),
                    count =
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                    current =
                        if (parcel.readInt() != 0) {
                            (parcel.readInt() != 0)
                        } else {
                            null
                        }
                )
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * unmarshalling looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Filter> = FilterCreator()
        }
    }
}
