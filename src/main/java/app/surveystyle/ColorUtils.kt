package app.surveystyle

import android.graphics.Color
import kotlin.math.roundToInt

internal object ColorUtils {

    @JvmStatic
    fun withOpacity(
        fromColor: Int,
        opacity: Float,
    ): Int {
        val red = Color.red(fromColor)
        val green = Color.green(fromColor)
        val blue = Color.blue(fromColor)
        // Opacity 0..1 maps to alpha 0..255. The alpha of the input color is discarded.
        val alpha = (255 * opacity).roundToInt()

        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Select black or white, whichever is chosen by the brightness
     * of the color supplied as input.
     */
    fun contrastColorFor(
        forColor: Int,
    ): Int {
        val brightness =
            Color.red(forColor) * 299 +
            Color.green(forColor) * 587 +
            Color.blue(forColor) * 114

        // The weighted sum is divided by 1000. White gives 255 and black text, while grey 128
        // gives 128 and white text.
        return if (brightness / 1000.0 > 130.0) {
            Color.BLACK
        } else {
            Color.WHITE
        }
    }
}
