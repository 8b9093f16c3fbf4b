package app.textspan

/**
 * Base of the span parameter classes (SpanLayoutParams); it holds nothing of its own.
 */
open class SpanBase
