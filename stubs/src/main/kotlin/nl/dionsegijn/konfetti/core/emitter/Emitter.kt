package nl.dionsegijn.konfetti.core.emitter

import java.util.concurrent.TimeUnit

/*
 * Stand-in for Konfetti's emitter (konfetti-core is served at no version): how long a party
 * emits and how many pieces it sends in that time.
 */
class Emitter(duration: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {
    val durationMillis: Long = timeUnit.toMillis(duration)

    /** Pieces sent over the whole duration. */
    var amount: Int = 0
        private set

    /** Sends [amount] pieces in all, spread over the duration. */
    fun max(amount: Int): Emitter = apply { this.amount = amount }
}
