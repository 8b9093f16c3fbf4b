package nl.dionsegijn.konfetti.core.models

/* Stand-in for Konfetti's piece shapes and sizes (konfetti-core is served at no version). */
sealed class Shape {
    object Square : Shape()
    object Circle : Shape()
}

/** A piece's side or diameter in dp. */
data class Size(val sizeInDp: Int)
