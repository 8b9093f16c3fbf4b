/*
 * Builds button backgrounds and text colors from a survey color scheme. Filled and outlined
 * backgrounds are GradientDrawables whose fill or stroke color switches on the enabled state.
 * insetDrawable then layers each one with a focus ring from createFocusBackground, which reuses
 * the bordered and transparent drawables of AnswerDrawableFactory. Text colors are black or white
 * by contrast with the button color, and faded when disabled.
 */
package app.surveystyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.answers.DimenIds

/**
 * Evaluator for button style colors.
 */
internal object ButtonDrawableFactory {

    /**
     * Create default background for buttons.
     */
    fun createDefaultBackground(
        context: Context,
    ): Drawable {
        // The default background has no fill: it is only the focus ring, which is transparent when
        // unfocused.
        val borderRadius = context.resources.getDimension(DimenIds.ds_10)
        return createFocusBackground(context, borderRadius)
    }

    /**
     * Create default filled button background.
     */
    fun createButtonBackground(
        context: Context,
        style: MicroColorScheme,
    ): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = context.resources.getDimension(DimenIds.ds_7)
        // Enabled buttons use the scheme's button color. The negated attribute matches disabled
        // buttons, which get the same color at the disabled-button opacity.
        color = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
            ),
            intArrayOf(
                style.button,
                ColorUtils.withOpacity(
                    style.button,
                    MicroColorControlOpacity.ButtonDisabled.opacityValue,
                ),
            ),
        )
    }.let { drawable ->
        insetDrawable(
            innerDrawable = drawable,
            context = context,
        )
    }

    /**
     * Create generic background.
     */
    fun createFocusBackground(
        context: Context,
        borderRadius: Float,
    ): Drawable = AnswerDrawableFactory.let { answer ->
        StateListDrawable().apply {
            // The focused entry is itself a state list from createEmptyBackground, so focus is
            // checked at both levels before the border shows.
            addState(
                intArrayOf(
                    android.R.attr.state_focused,
                ),
                answer.createEmptyBackground(
                    context = context,
                    borderRadius = borderRadius,
                )
            )
            addState(
                intArrayOf(),
                answer.createTransparentDrawable(),
            )
        }
    }

    /**
     * Create default outlined button background.
     */
    fun createOutlinedBackground(
        context: Context,
        style: MicroColorScheme,
    ): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = context.resources.getDimension(DimenIds.ds_7)
        // The enabled stroke is the button color forced fully opaque (opacity 1.0 gives alpha
        // 255); disabled buttons use the answer color at the disabled-border opacity.
        setStroke(
            context
                .resources
                .getDimensionPixelSize(DimenIds.ds_2),
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled),
                ),
                intArrayOf(
                    ColorUtils.withOpacity(style.button, 1.0f),
                    ColorUtils.withOpacity(
                        style.answer,
                        MicroColorControlOpacity.OutlinedButtonBorderDisabled.opacityValue,
                    ),
                ),
            )
        )
    }.let { drawable ->
        insetDrawable(
            innerDrawable = drawable,
            context = context,
        )
    }

    /**
     * Set default inset.
     */
    fun insetDrawable(
        innerDrawable: Drawable,
        context: Context,
    ): Drawable {
        // This is the same radius as the button shapes, so the ring follows their corners.
        val borderRadius = context.resources.getDimension(DimenIds.ds_7)
        val underlayBackground = createFocusBackground(context, borderRadius)
        val insetSize = context.resources.getDimensionPixelSize(DimenIds.ds_3)
        // LayerDrawable draws layers in array order, so the focus ring at index 1 is drawn over
        // the button.
        return LayerDrawable(
            arrayOf(
                innerDrawable,
                underlayBackground,
            )
        ).apply {
            // Negative insets grow the ring's bounds by insetSize on every side, so it sits around
            // the button's edge.
            setLayerInset(
                1,
                -insetSize,
                -insetSize,
                -insetSize,
                -insetSize,
            )
        }
    }

    /**
     * Evaluate text color according to the specs and create
     * a new color state list out of it.
     */
    fun createButtonTextColors(
        style: MicroColorScheme,
    ): ColorStateList = IntArray(2).let { colors ->
        colors[0] = ColorUtils.contrastColorFor(
            forColor = style.button,
        )
        // The disabled text color is the contrast color at the disabled-text opacity; white, for
        // example, stays white with a lower alpha.
        colors[1] = ColorUtils.withOpacity(
            colors[0],
            MicroColorControlOpacity.ButtonTextDisabled.opacityValue,
        )
        // The state order matches the colors: index 0 is enabled and index 1 is disabled.
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        ).let { states ->
            ColorStateList(states, colors)
        }
    }
}
