package util

import okio.BufferedSource
import okio.ByteString

/**
 * Index of the first occurrence of [bytes] that lies wholly in [fromIndex, toIndex) of this
 * source, or -1 when there is none (okio's own indexOf of a ByteString takes no end index).
 */
internal fun BufferedSource.indexOfInRange(bytes: ByteString, fromIndex: Long, toIndex: Long): Long {
    require(bytes.size > 0) { "bytes is empty" }
    val lastStart = toIndex - bytes.size
    var index = fromIndex
    while (index <= lastStart) {
        index = indexOf(bytes[0], index, lastStart + 1)
        if (index == -1L || rangeEquals(index, bytes)) return index
        index++
    }
    return -1L
}
