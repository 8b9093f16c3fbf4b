/*
 * Builds the tinted selection icon and the press ripple for survey answers, both from the scheme's
 * answer color. The ripple uses that color at the pressed opacity and is confined to an oval mask
 * from createMaskDrawable.
 */
package app.surveystyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/**
 * Evaluate selection style.
 */
internal object SelectionDrawableFactory {

    /**
     * Build selection icon.
     */
    fun createSelectionIcon(
        context: Context,
        style: MicroColorScheme,
        selectionType: MicroTalsanoSelectionType,
    ): Drawable? = ContextCompat
        .getDrawable(context, selectionType.drawableRes)?.also {
            // Tint with the answer color
            val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                style.answer,
                BlendModeCompat.SRC_ATOP,
            )
            // SRC_ATOP paints the answer color only where the icon has pixels, so the icon keeps
            // its shape and takes on the scheme color.
            it.colorFilter = filter
        }

    /**
     * Create circular mask.
     */
    fun createMaskDrawable(
        maskColor: Int,
    ): Drawable = GradientDrawable().apply {
        // The oval mask limits the ripple to a circle within the bounds.
        shape = GradientDrawable.OVAL
        colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            maskColor,
            BlendModeCompat.SRC_ATOP,
        )
    }

    /**
     * Create a new ripple drawable from the supplied color.
     */
    fun createRippleDrawable(
        style: MicroColorScheme,
    ): RippleDrawable = ColorUtils.withOpacity(
        fromColor = style.answer,
        opacity = MicroColorControlOpacity.Pressed.opacityValue,
    ).run {
        // No content drawable is given, so only the ripple itself draws, inside the mask; the same
        // faded color is used for the mask's filter.
        RippleDrawable(
            ColorStateList.valueOf(this),
            null,
            createMaskDrawable(this),
        )
    }
}
