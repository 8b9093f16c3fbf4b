package com.bravatec.android.lib.base.extensions

/**
 * Add [element] to the [List] if it doesn't exist on the [List], if it exist, update the [element]
 * @return [List] reference which has been updated
 */
fun <E> List<E>.addOrUpdate(element: E): List<E> {
    // Works on a copy, so the receiver is never changed.
    return this.toMutableList().also { source ->
        source.indexOf(element).let { elementIndex ->
            if (elementIndex > -1) {
                // indexOf uses equals, so the first equal element is replaced: [a, b] with b'
                // equal to b gives [a, b'].
                source[elementIndex] = element
            } else {
                source.add(element)
            }
        }
    }
}

/**
 * Concatenate a String List into only one String object, joined by a slash character.
 *
 * @return concatenated String
 */
fun List<String>?.joinedStringBySlash(): String? =
    this?.joinToString("/")
