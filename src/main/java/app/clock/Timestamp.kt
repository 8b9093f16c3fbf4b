package app.clock

/** A point in time in epoch milliseconds, as the time providers give it. */
@JvmInline
value class Timestamp(val millis: Long)
