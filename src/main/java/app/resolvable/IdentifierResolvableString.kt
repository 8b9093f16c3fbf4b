/*
 * Resolves a string resource by identifier, formats it with its arguments, then passes the text
 * through a chain of transformations in list order. Arguments that are themselves resolvable are
 * turned into text first through resolveArgs. In a Parcel, the id comes first. Then a count
 * followed by each transformation, and a count followed by each argument value. The creator reads
 * them back in that same order.
 */
package app.resolvable

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import transformation.StringTransformation

data class IdentifierResolvableString(
    val id: Int,
    val transformations: List<StringTransformation>,
    val args: List<Any>,
) : ResolvableString {

    override fun resolve(context: Context): String {
        val argsArray = resolveArgs(context, args)
        // fold starts from the formatted resource text and gives each transformation the previous
        // one's output, so with [a, b] the result is b(a(text)). An empty list returns the
        // formatted text unchanged.
        return transformations.fold(context.getString(id, *argsArray)) { acc, stringTransform ->
            stringTransform.transform(acc)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeInt(transformations.size)
            for (element in transformations) {
                writeParcelable(element, flags)
            }
            writeInt(args.size)
            for (element in args) {
                writeValue(element)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<IdentifierResolvableString> {
        override fun createFromParcel(parcel: Parcel): IdentifierResolvableString {
            // Each count is read just before its elements, so the field order here must match
            // writeToParcel exactly.
            return IdentifierResolvableString(
                id = parcel.readInt(),
                transformations = mutableListOf<StringTransformation?>().also { list ->
                    repeat(parcel.readInt()) {
                        list.add(
                            parcel.readParcelable(IdentifierResolvableString::class.java.classLoader)
                        )
                    }
                } as List<StringTransformation>,
                args = mutableListOf<Any?>().also { list ->
                    repeat(parcel.readInt()) {
                        list.add(
                            parcel.readValue(IdentifierResolvableString::class.java.classLoader)
                        )
                    }
                } as List<Any>
            )
        }

        override fun newArray(size: Int): Array<IdentifierResolvableString?> {
            return arrayOfNulls(size)
        }
    }

}
