package animation.core

// Holds the initial value until the delay has passed, then jumps to the target value
internal class DelayedAnimationSpec<V : AnimationVector>(private val delayMillis: Int) : VectorizedDurationSpec<V> {
    override fun getDurationNanos(): Int {
        return 0
    }

    override fun valueAt(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // Milliseconds to nanoseconds: a 300 ms delay switches to the target at 300_000_000 ns.
        return if (playTimeNanos < getDelayMillis() * 1_000_000L) initialValue else targetValue
    }

    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // Velocity never changes, not even at the jump.
        return initialVelocity
    }

    override fun getDelayMillis(): Int = delayMillis
}
