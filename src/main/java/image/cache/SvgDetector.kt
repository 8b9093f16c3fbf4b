package image.cache

import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8
import util.indexOfInRange

private val svgPrefix = "<svg".encodeUtf8()
private val openAngle = "<".encodeUtf8()

/**
 * Returns true if [source] starts with '<' and contains a '<svg' string within its first
 * [MAX_BYTES_TO_READ] bytes.
 */
@SuppressWarnings("MagicNumber")
internal fun DecodeUtils.isSvgSource(source: BufferedSource): Boolean {
    // The '<' test needs only the first byte. The '<svg' search covers only the first
    // MAX_BYTES_TO_READ bytes, so a large body is not scanned in full.
    return source.rangeEquals(0L, openAngle) &&
        (source.indexOfInRange(svgPrefix, 0L, MAX_BYTES_TO_READ) != -1L)
}

private const val MAX_BYTES_TO_READ: Long = 1024L // 1kb.
