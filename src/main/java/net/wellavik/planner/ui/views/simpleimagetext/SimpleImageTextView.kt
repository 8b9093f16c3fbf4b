/*
 * Builds a row of a leading icon, a text inside a card and a trailing action icon, inflated into
 * this ConstraintLayout, with properties that pass each style value to those child views. Each
 * setter stores the value and pushes it to its view, but property initializers only store
 * defaults, so a default reaches a child only once its setter runs. The init block runs last: it
 * reads styled attributes through the same setters, then moves the layout's own vertical padding
 * into the card's content padding and the icon's margins.
 */
package net.wellavik.planner.ui.views.simpleimagetext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.widget.ImageViewCompat
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.SimpleImageTextBinding
import designsystem.ColorIds
import designsystem.DimenRes
import designsystem.StaticViewStyleables

class SimpleImageTextView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the child views are added to this layout before any
     * setter or the init block touches them.
     */
    private val binding = SimpleImageTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read after the superclass constructor has applied XML padding, so this keeps the original
     * top padding before init sets it to zero.
     */
    private val savedPaddingTop = paddingTop
    private val savedPaddingBottom = paddingBottom

    /**
     * Writes straight to the TextView, so the text property keeps its previous value.
     */
    fun setHtmlText(value: String, onUrlClick: (String) -> Unit) {
        binding.tvImageTextTitle.html(value, onUrlClick)
    }

    fun tintImage(view: ImageView, color: Int) {
        ImageViewCompat.setImageTintList(
            view,
            ColorStateList.valueOf(color)
        )
    }

    /**
     * The getter returns the stored string, not whatever setHtmlText last displayed.
     */
    var text: String? = null
        set(value) {
            field = value
            binding.tvImageTextTitle.text = value
        }

    /**
     * TextView.setTextSize(float) reads the value as sp.
     */
    var textSize: Float = 0f
        set(value) {
            field = value
            binding.tvImageTextTitle.textSize = value
        }

    /**
     * The unit is a TypedValue COMPLEX_UNIT_ constant, and the textSize field is not updated.
     */
    fun setTextSizeWithUnit(unit: Int, size: Float) {
        binding.tvImageTextTitle.setTextSize(unit, size)
    }

    var letterSpacing: Float = 0f
        set(value) {
            field = value
            binding.tvImageTextTitle.letterSpacing = value
        }

    var textColor: Int = context.color(ColorIds.defaultContent)
        set(value) {
            field = value
            binding.tvImageTextTitle.setTextColor(value)
        }

    var textBackgroundColor: Int = context.color(android.R.color.transparent)
        set(value) {
            // Only an exact match with transparent gives zero padding, e.g. transparent gives 0 px
            // left and right, and any other color gives textBackgroundPadding truncated to Int.
            field = value

            // No horizontal padding when the background is transparent
            val paddingValue = (resources.getDimension(DimenRes.textBackgroundPadding)
                .takeUnless { value == context.color(android.R.color.transparent) }
                ?: 0f).toInt()

            binding.card.setContentPadding(
                paddingValue,
                binding.card.paddingTop,
                paddingValue,
                binding.card.paddingBottom
            )
            binding.card.setCardBackgroundColor(field)
        }

    var tintColor: Int = context.color(ColorIds.defaultContent)
        set(value) {
            field = value
            tintImage(binding.ivImageTextIcon, value)
        }

    var drawableWidth: Float = resources.getDimension(DimenRes.iconSize)
        set(value) {
            field = value
            // Assigning layoutParams again makes the view request a new layout, and toInt
            // truncates, so 23.7f becomes 23 px.
            binding.ivImageTextIcon.layoutParams = binding.ivImageTextIcon.layoutParams?.apply {
                width = field.toInt()
            }
        }

    var drawableHeight: Float = resources.getDimension(DimenRes.iconSize)
        set(value) {
            field = value
            binding.ivImageTextIcon.layoutParams = binding.ivImageTextIcon.layoutParams?.apply {
                height = field.toInt()
            }
        }

    var drawableMargin: Float = resources.getDimension(DimenRes.iconMargin)
        set(value) {
            field = value
            binding.card.layoutParams =
                (binding.card.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = field.toInt()
                }
        }

    /**
     * No backing field: the getter reads the ImageView, and a null drawable makes the icon gone so
     * it takes no space.
     */
    var drawable: Drawable?
        get() = binding.ivImageTextIcon.drawable
        set(value) {
            binding.ivImageTextIcon.apply {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    var actionDrawable: Drawable?
        get() = binding.ivImageTextAction.drawable
        set(value) {
            binding.ivImageTextAction.apply {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    /**
     * Gives callers the action ImageView itself as a View.
     */
    val actionView: View
        get() = binding.ivImageTextAction

    init {
        // Views built in code with no attrs skip all styling, so only the padding move below
        // applies.
        attrs?.let {
            context.withStyledAttributes(it, StaticViewStyleables.SimpleImageTextView, defStyleAttr) {
                // Each default is the current property value, so a missing attribute still goes
                // through the setter and the stored default reaches the TextView.
                textColor = getColor(StaticViewStyleables.SimpleImageTextView_textColor, textColor)
                letterSpacing = getFloat(StaticViewStyleables.SimpleImageTextView_letterSpacing, letterSpacing)
                // Without this attribute no tint list is set on the icon.
                if (hasValue(StaticViewStyleables.SimpleImageTextView_tintColor)) {
                    tintColor = getColor(StaticViewStyleables.SimpleImageTextView_tintColor, tintColor)
                }
                // getDrawable returns null when the attribute is absent, so both icons are hidden
                // by default.
                drawable = getDrawable(StaticViewStyleables.SimpleImageTextView_drawable)
                actionDrawable = getDrawable(StaticViewStyleables.SimpleImageTextView_actionDrawable)
                text = getString(StaticViewStyleables.SimpleImageTextView_text)

                // Always applied in px, either from the attribute or from DimenRes.textSize,
                // without going through textSize, so that field stays 0f.
                binding.tvImageTextTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                        StaticViewStyleables.SimpleImageTextView_textSize,
                        this@SimpleImageTextView.resources.getDimension(DimenRes.textSize)
                    )
                )

                binding.tvImageTextTitle.isAllCaps =
                    getBoolean(StaticViewStyleables.SimpleImageTextView_textAllCaps, false)
                if (hasValue(StaticViewStyleables.SimpleImageTextView_drawableWidth)) {
                    drawableWidth = getDimension(StaticViewStyleables.SimpleImageTextView_drawableWidth, drawableWidth)
                }
                if (hasValue(StaticViewStyleables.SimpleImageTextView_drawableHeight)) {
                    drawableHeight = getDimension(StaticViewStyleables.SimpleImageTextView_drawableHeight, drawableWidth)
                }
                if (hasValue(StaticViewStyleables.SimpleImageTextView_drawableMargin)) {
                    drawableMargin = getDimension(StaticViewStyleables.SimpleImageTextView_drawableMargin, drawableMargin)
                }
                // When absent, the card keeps its inflated background and content padding.
                if (hasValue(StaticViewStyleables.SimpleImageTextView_textBackgroundColor)) {
                    textBackgroundColor = getColor(
                        StaticViewStyleables.SimpleImageTextView_textBackgroundColor,
                        textBackgroundColor
                    )
                }
            }
        }
        // For example, an XML paddingTop of 8 px becomes 0 on this view, 8 px of card top content
        // padding and an 8 px icon topMargin, so the card and icon reach the full height.
        setPadding(paddingLeft, 0, paddingRight, 0)
        binding.card.setContentPadding(
            binding.card.paddingLeft,
            savedPaddingTop,
            binding.card.paddingRight,
            savedPaddingBottom
        )
        binding.ivImageTextIcon.layoutParams =
            (binding.ivImageTextIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                it.topMargin = savedPaddingTop
                it.bottomMargin = savedPaddingBottom
            } ?: binding.ivImageTextIcon.layoutParams
    }
}
