package app.textspan

/**
 * Holds optional size, padding and bounds settings for a span; gravity and alignment default to
 * -1.
 */
open class SpanLayoutParams : SpanBase() {
    var width: Int? = null
    var height: Int? = null
    var paddingStart: Int? = null
    var paddingEnd: Int? = null
    var bounds: IntArray? = null
    var gravity: Int = -1
    var alignment: Int = -1
}
