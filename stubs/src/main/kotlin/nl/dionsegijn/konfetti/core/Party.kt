package nl.dionsegijn.konfetti.core

import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape
import nl.dionsegijn.konfetti.core.models.Size

/*
 * Stand-in for Konfetti's core (konfetti-core, which no registry serves at any version; only its
 * konfetti-xml view is served, and that needs the core): what the app's confetti
 * (confetti/ConfettiHelper.kt) hands the view. A party says how its pieces leave the emitter:
 * direction and spread in degrees, speed range, colours, sizes, shapes, life and where they start.
 */
class Party(
    val angle: Int = 270,
    val spread: Int = 360,
    val speed: Float = 30f,
    val maxSpeed: Float = 0f,
    val colors: List<Int> = listOf(0xFCE18A.toInt() or -0x1000000, 0xFF726D.toInt() or -0x1000000),
    val size: List<Size> = listOf(Size(16)),
    val shapes: List<Shape> = listOf(Shape.Square, Shape.Circle),
    val timeToLive: Long = 2000L,
    val fadeOutEnabled: Boolean = true,
    val position: Position = Position.Relative(0.5, 0.5),
    val emitter: Emitter,
)

/** Where pieces start: a point relative to the view (0..1), or anywhere between two such points. */
sealed class Position {
    data class Relative(val x: Double, val y: Double) : Position() {
        fun between(other: Relative): Position = Between(this, other)
    }

    data class Between(val min: Relative, val max: Relative) : Position()
}
