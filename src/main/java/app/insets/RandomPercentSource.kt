package app.insets

class RandomPercentSource : ValueProvider {

    // Random value in the range [0, 100)
    override val value: Double
        get() {
            // A new value on every read. It is never exactly 100.
            return Math.random() * 100.0
        }
}
