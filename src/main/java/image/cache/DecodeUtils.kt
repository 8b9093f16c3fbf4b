package image.cache

/**
 * Holder of the image decoding checks, written as extensions on it (SvgDetector's isSvgSource).
 */
internal object DecodeUtils
