/*
 * Builds background drawables for survey answer and validation elements that change with focus.
 * Each builder makes a focused and an unfocused GradientDrawable and hands them to
 * createStateDrawable, which wraps them in a StateListDrawable. Fill colors come from the scheme's
 * answer color at the answer-background opacity. Borders use a resource color, the answer color or
 * the error color, and stroke width and corner radius come from dimension resources.
 */
package app.surveystyle

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.answers.DimenIds
import app.survey.answers.StringIds
import androidx.core.content.ContextCompat

/**
 * Evaluator for answer background style.
 */
internal object AnswerDrawableFactory {

    /**
     * Generate overall [StateListDrawable] for the
     * answer element.
     *
     * @param context App context.
     * @param style Current color scheme.
     * @param selected Whether current answer is selected.
     */
    fun createAnswerBackground(
        context: Context,
        style: MicroColorScheme,
        selected: Boolean,
    ): Drawable {
        // Calculate background/border colors and other parameters
        val background = ColorUtils.withOpacity(
            fromColor = style.answer,
            opacity = MicroColorControlOpacity.AnswerBackground.opacityValue,
        )
        // Focused answers get the resource border color, not a scheme color.
        val strokeColor = getBorderColor(context)
        val strokeWidth = getStrokeWidth(context)
        val borderRadius = context.resources.getDimension(DimenIds.ds_17)
        // Create drawables for states
        val selectedDrawable = GradientDrawable().apply {
            setColor(background)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = borderRadius
        }
        // The unfocused state has a border only when selected is true, and that border uses the
        // answer color. A selected answer therefore stays outlined without focus, while an
        // unselected one shows only its fill.
        val unselectedDrawable = GradientDrawable().apply {
            cornerRadius = borderRadius
            setColor(background)
            // Set accent color, if selected
            if (selected) {
                setStroke(strokeWidth, style.answer)
            }
        }
        return createStateDrawable(
            focusedDrawable = selectedDrawable,
            defaultDrawable = unselectedDrawable,
        )
    }

    /**
     * Generate overall [StateListDrawable] for the
     * empty background.
     *
     * @param context App context.
     */
    fun createEmptyBackground(
        context: Context,
        borderRadius: Float = 0.0f,
    ): Drawable {
        // The focused state is a transparent box with the resource border, and the unfocused state
        // draws nothing. The default radius of 0 gives square corners.
        val selectedDrawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(getStrokeWidth(context), getBorderColor(context))
            cornerRadius = borderRadius
        }
        val unselectedDrawable = createTransparentDrawable()
        return createStateDrawable(
            focusedDrawable = selectedDrawable,
            defaultDrawable = unselectedDrawable,
        )
    }

    /**
     * Generate transparent drawable.
     */
    fun createTransparentDrawable(): Drawable = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
    }

    /**
     * A background for validation elements.
     */
    fun createValidationBackground(
        context: Context,
        style: MicroColorScheme,
        error: Boolean = false,
    ): Drawable {
        // Calculate background/border colors and other parameters
        val background = ColorUtils.withOpacity(
            fromColor = style.answer,
            opacity = MicroColorControlOpacity.AnswerBackground.opacityValue,
        )
        // The focused border uses the error color on error and the answer color otherwise.
        val strokeColor = when (error) {
            true -> getErrorColor(context)
            false -> style.answer
        }
        val strokeWidth = getStrokeWidth(context)
        val borderRadius = context.resources.getDimension(DimenIds.ds_12)
        // Create drawables for states
        val selectedDrawable = GradientDrawable().apply {
            setColor(background)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = borderRadius
        }
        // Unfocused elements show a border only on error, so an error stays visible after focus
        // leaves.
        val unselectedDrawable = GradientDrawable().apply {
            cornerRadius = borderRadius
            setColor(background)
            // Set stroke color or clear it
            if (error) {
                setStroke(strokeWidth, getErrorColor(context))
            }
        }
        // The arguments are positional: the first drawable is the focused one.
        return createStateDrawable(selectedDrawable, unselectedDrawable)
    }

    /**
     * Get stroke color.
     */
    fun getBorderColor(
        context: Context,
    ): Int = ContextCompat.getColor(context, StringIds.borderColor)

    /**
     * Get the error color.
     */
    fun getErrorColor(
        context: Context,
    ): Int = ContextCompat
        .getColor(context, StringIds.errorColor)

    /**
     * Assemble a [StateListDrawable].
     */
    fun createStateDrawable(
        focusedDrawable: Drawable,
        defaultDrawable: Drawable,
    ): StateListDrawable = StateListDrawable().apply {
        // StateListDrawable uses the first entry whose states match, so the focused entry must
        // come first.
        addState(
            intArrayOf(
                android.R.attr.state_focused,
            ),
            focusedDrawable,
        )
        // An empty state set matches every state, which makes this entry the fallback; if it were
        // added before the focused entry, it would hide that entry.
        addState(
            intArrayOf(),
            defaultDrawable,
        )
    }

    /**
     * Get stroke width.
     */
    fun getStrokeWidth(
        context: Context,
    ): Int = context
        .resources
        .getDimensionPixelSize(DimenIds.ds_2)
}
