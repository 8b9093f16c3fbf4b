/*
 * Joins two resolvable strings into one whose text is the first part's text followed directly by
 * the second's, with no separator. Both parts are resolved against the same Context on every
 * resolve call. The parts are written to a Parcel as first, then second.
 */
package app.resolvable

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class ConcatenatedResolvableString(
    val first: ResolvableString,
    val second: ResolvableString
) : ResolvableString {

    override fun resolve(context: Context): String {
        return "${first.resolve(context)}${second.resolve(context)}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(first, flags)
            writeParcelable(second, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ConcatenatedResolvableString> {
        override fun createFromParcel(parcel: Parcel): ConcatenatedResolvableString {
            // Reads the parts in the order writeToParcel wrote them; the !! throws if either slot
            // held null.
            return ConcatenatedResolvableString(
                parcel.readParcelable(ConcatenatedResolvableString::class.java.classLoader)!!,
                parcel.readParcelable(ConcatenatedResolvableString::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ConcatenatedResolvableString?> {
            return arrayOfNulls(size)
        }
    }

}
