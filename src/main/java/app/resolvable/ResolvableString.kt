/*
 * Text that is produced only when a Context is supplied, and that can be parcelled.
 */
package app.resolvable

import android.content.Context
import android.os.Parcelable

interface ResolvableString : Parcelable {
    fun resolve(context: Context): String
}
