package transformation

import android.os.Parcelable

/**
 * One step applied to a resolved string (IdentifierResolvableString runs them in list order); a
 * Parcelable so the string that holds it can be bundled.
 */
interface StringTransformation : Parcelable {
    fun transform(value: String): String
}
