/*
 * Provides helpers that validate input and apply custom colours, text styling and a status bar
 * colour. Colour strings from the customization objects go through Color.parseColor, which throws
 * on a malformed value. buildStyledText stacks colour, size and font spans across the whole text.
 * darkenColor and scaleColorBrightness scale the RGB channels and keep alpha unchanged.
 */
package app.payment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.widget.ProgressBar
import customization.GetFiltersVendorsUseCase
import customization.TextCustomization
import exceptions.InvalidInputException
import androidx.appcompat.app.AppCompatActivity

object UiStyler {
    @JvmStatic
    fun requireNotEmpty(string: String): String {
        // Blank strings are rejected, including strings made only of whitespace.
        if (string.isBlank()) {
            throw InvalidInputException("String must not be null or empty")
        }
        return string
    }

    fun applyProgressTint(progressBar: ProgressBar, uiCustomization: GetFiltersVendorsUseCase?) {
        uiCustomization?.progressColor
            ?.let { progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(it)) }
    }

    fun buildStyledText(context: Context, text: String, customization: TextCustomization) =
        SpannableString(text).apply {
            // Each span runs from index 0 to length, so it styles the whole text.
            customization.textColor
                ?.let {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor(it)),
                        0,
                        length,
                        0
                    )
                }
            // A size is applied only when it is positive. It is read as sp and converted to whole
            // pixels using the screen's display metrics.
            if (customization.textSize.toInt() > 0) {
                setSpan(
                    AbsoluteSizeSpan(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            customization.textSize.toFloat(),
                            context.resources.displayMetrics
                        ).toInt()
                    ),
                    0,
                    length,
                    0
                )
            }
            customization.fontName?.let {
                setSpan(
                    TypefaceSpan(it),
                    0,
                    length,
                    0
                )
            }
        }

    fun darkenColor(color: Int): Int = scaleColorBrightness(color, 0.8f)

    /**
     * For example, 0xFF804020 with factor 0.8 keeps alpha FF and gives 0x66, 0x33 and 0x19, so the
     * result is 0xFF663319. Factors above 1 brighten, with each channel capped at 255.
     */
    fun scaleColorBrightness(color: Int, factor: Float): Int {
        val alpha = Color.alpha(color)
        val red = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val green = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val blue = (Color.blue(color) * factor).toInt().coerceIn(0, 255)
        return (alpha shl 24) or (red shl 16) or (green shl 8) or blue
    }

    fun setStatusBarColor2(activity: AppCompatActivity, statusBarColor: Int) {
        // The window colour is set only up to API 34; on later releases the call is skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.window.statusBarColor = statusBarColor
        }
    }
}
