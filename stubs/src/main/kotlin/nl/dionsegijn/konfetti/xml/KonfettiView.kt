package nl.dionsegijn.konfetti.xml

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.models.Shape
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/*
 * Stand-in for Konfetti's view (konfetti-xml is served, but the konfetti-core it draws with is not
 * at any version). It shows the pieces of the parties it is given as plain coloured squares and
 * circles that leave their start point and fall, each gone after the party's time to live.
 */
class KonfettiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private class Piece(
        val party: Party, val bornAt: Long, var x: Float, var y: Float,
        val vx: Float, var vy: Float, val color: Int, val sizePx: Float, val shape: Shape,
    )

    private val pieces = mutableListOf<Piece>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastFrame = 0L

    /** The pieces on screen now. */
    val activePieces: Int get() = pieces.size

    fun start(party: Party) {
        val now = System.currentTimeMillis()
        val density = resources.displayMetrics.density
        val (from, to) = when (val p = party.position) {
            is Position.Relative -> p to p
            is Position.Between -> p.min to p.max
        }
        val emitted = party.emitter.amount
        repeat(emitted) { i ->
            val rx = from.x + Random.nextDouble() * (to.x - from.x)
            val ry = from.y + Random.nextDouble() * (to.y - from.y)
            val degrees = party.angle + Random.nextDouble(-0.5, 0.5) * party.spread
            val speed = party.speed + Random.nextFloat() * (maxOf(party.maxSpeed, party.speed) - party.speed)
            // Spread over the emitter's duration: a later piece starts later.
            val delay = if (emitted > 1) party.emitter.durationMillis * i / emitted else 0L
            pieces += Piece(
                party, now + delay, (rx * width).toFloat(), (ry * height).toFloat(),
                (cos(Math.toRadians(degrees)) * speed * density).toFloat(),
                (sin(Math.toRadians(degrees)) * speed * density).toFloat(),
                party.colors[i % party.colors.size],
                party.size[i % party.size.size].sizeInDp * density,
                party.shapes[i % party.shapes.size],
            )
        }
        lastFrame = now
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        val steps = ((now - lastFrame) / 16f).coerceAtLeast(0f)
        lastFrame = now
        pieces.removeAll { now - it.bornAt > it.party.timeToLive || it.y > height + it.sizePx }
        for (piece in pieces) {
            if (now < piece.bornAt) continue
            // Each frame (16 ms) a piece moves by its speed and falls a little faster.
            piece.vy += 0.5f * steps
            piece.x += piece.vx * steps
            piece.y += piece.vy * steps
            val age = (now - piece.bornAt).toFloat() / piece.party.timeToLive
            paint.color = piece.color
            paint.alpha = if (piece.party.fadeOutEnabled) ((1f - age).coerceIn(0f, 1f) * 255).toInt() else 255
            when (piece.shape) {
                Shape.Circle -> canvas.drawCircle(piece.x, piece.y, piece.sizePx / 2, paint)
                Shape.Square -> canvas.drawRect(piece.x, piece.y, piece.x + piece.sizePx, piece.y + piece.sizePx, paint)
            }
        }
        if (pieces.isNotEmpty()) postInvalidateOnAnimation()
    }
}
