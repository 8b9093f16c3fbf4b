/*
 * Holds a literal format pattern with arguments and produces its text through String.format at
 * resolve time. Nested resolvable arguments are resolved first, so a pattern "%s!" with a
 * resource-backed argument yields that resource's text followed by "!". With no arguments, the
 * pattern still goes through String.format. The pattern, an argument count and each argument are
 * written to a Parcel and read back in that order.
 */
package app.resolvable

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class StaticResolvableString(
    val value: String,
    val args: List<Any>
) : ResolvableString {

    override fun resolve(context: Context): String {
        return String.format(value, *resolveArgs(context, args))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(value)
            writeInt(args.size)
            for (element in args) {
                writeValue(element)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<StaticResolvableString> {
        override fun createFromParcel(parcel: Parcel): StaticResolvableString {
            return StaticResolvableString(
                value = parcel.readString()!!,
                args = mutableListOf<Any?>().also { list ->
                    repeat(parcel.readInt()) {
                        list.add(
                            parcel.readValue(StaticResolvableString::class.java.classLoader)
                        )
                    }
                } as List<Any>
            )
        }

        override fun newArray(size: Int): Array<StaticResolvableString?> {
            return arrayOfNulls(size)
        }
    }

}
