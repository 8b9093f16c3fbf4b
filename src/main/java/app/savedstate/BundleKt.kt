/*
 * Gives Bundle content-based equality and hashing for internal callers. deepEquals checks that the
 * key sets match, then compares each value, recursing into nested Bundles and comparing arrays by
 * content. deepHashCode folds each value's hash into a 31-based accumulator, using the same type
 * cases.
 */
package app.savedstate

import android.os.Bundle

internal fun Bundle.areBundlesEqual(
  other: Bundle
) = deepEquals(other)

internal fun Bundle.hashBundle() = deepHashCode()

// Compares bundles by content, descending into nested bundles and arrays.
private fun Bundle.deepEquals(
  other: Bundle
): Boolean {
  if (this === other) return true

  // Equal sizes, plus every key of this bundle being found in the other, means both key sets
  // match.
  if (size() != other.size()) return false

  keySet().forEach {
    if (!other.containsKey(it)) return false
    val thisValue = get(it)
    val otherValue = other[it]

    // The same reference, including both values being null, counts as equal without further
    // checks.
    if (thisValue !== otherValue) {
      // Only one side can be null here, so the values differ.
      if (thisValue == null || otherValue == null) return false
      // The branch is chosen by this side's type, and the other side must have the same array
      // type. So an IntArray never equals a LongArray holding the same numbers.
      when (thisValue) {
        is Bundle -> if (otherValue !is Bundle ||
          !thisValue.deepEquals(otherValue)
        ) return false
        is Array<*> -> if (otherValue !is Array<*> ||
          !thisValue.contentDeepEquals(otherValue)
        ) return false
        is ByteArray -> if (otherValue !is ByteArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is ShortArray -> if (otherValue !is ShortArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is IntArray -> if (otherValue !is IntArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is LongArray -> if (otherValue !is LongArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is FloatArray -> if (otherValue !is FloatArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is DoubleArray -> if (otherValue !is DoubleArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is CharArray -> if (otherValue !is CharArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        is BooleanArray -> if (otherValue !is BooleanArray ||
          !thisValue.contentEquals(otherValue)
        ) return false
        else -> if (thisValue != otherValue) return false
      }
    }
  }

  return true
}

// Content-based hash that matches deepEquals.
private fun Bundle.deepHashCode(): Int {
  var result = 1

  keySet().forEach {
    val value = get(it)

    // Example: for keys a=null then b=5 (Int), the result goes 31*1+0=31, then 31*31+5=966.
    // Because of this, the result depends on the keySet iteration order.
    result = 31 * result + when (value) {
      null -> 0
      is Bundle -> value.deepHashCode()
      is Array<*> -> value.contentDeepHashCode()
      is ByteArray -> value.contentHashCode()
      is ShortArray -> value.contentHashCode()
      is IntArray -> value.contentHashCode()
      is LongArray -> value.contentHashCode()
      is FloatArray -> value.contentHashCode()
      is DoubleArray -> value.contentHashCode()
      is CharArray -> value.contentHashCode()
      is BooleanArray -> value.contentHashCode()
      else -> value.hashCode()
    }
  }
  return result
}
