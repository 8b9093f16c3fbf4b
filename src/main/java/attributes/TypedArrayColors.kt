package attributes

import android.content.res.TypedArray

/**
 * Colour attributes read from a TypedArray when they are set.
 */
object TypedArrayColors {
    /** The colour at [index], or null when the attribute has no value. */
    fun getColorOrNull(typedArray: TypedArray, index: Int): Int? =
        if (typedArray.hasValue(index)) typedArray.getColor(index, 0) else null
}
