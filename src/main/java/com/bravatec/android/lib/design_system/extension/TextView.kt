/*
 * TextView extensions for a bold typeface, an inline clickable action styled as a link, text that
 * hides its view when empty, and underlining. styleWithAction builds a SpannableStringBuilder over
 * the full text and attaches a ClickableSpan whose draw state applies underline, bold and an
 * optional text appearance. It then adds a colour span over the same range and installs
 * LinkMovementMethod so taps reach the span.
 */
package com.bravatec.android.lib.design_system.extension

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.bravatec.android.lib.design_system.R

/**
 * The default typeface is read at call time; bold = false applies the NORMAL style to that
 * typeface.
 */
fun TextView.bold(typeface: Typeface? = getTypeface(), bold: Boolean = true) {
    setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}

fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underLineAction: Boolean = true,
    boldAction: Boolean = true,
    @ColorRes boldColor: Int? = R.color.color_primary,
    @StyleRes boldStyle: Int? = R.style.GPText_Callout,
    onActionClicked: (() -> Unit)? = null
) {
    // Without LinkMovementMethod the TextView ignores taps on a ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()

    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onActionClicked?.invoke()
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the link colour and underline; the lines below then override the
            // underline and typeface.
            super.updateDrawState(ds)
            ds.isUnderlineText = underLineAction
            if (boldAction) {
                // Bold by default, unless boldStyle names a font of its own.
                ds.typeface = Typeface.DEFAULT_BOLD
                boldStyle?.let {
                    // Only fontFamily and textSize are read from the style; a missing attribute
                    // yields -1 and keeps the bold default, and the typed array is recycled
                    // afterwards.
                    val a = context.obtainStyledAttributes(
                        it,
                        R.styleable.TextAppearance
                    )
                    val resId = a.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    if (resId != -1) ds.typeface =
                        ResourcesCompat.getFont(context, resId)
                    val textSize =
                        a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (textSize != -1) ds.textSize = textSize.toFloat()
                    a.recycle()
                }
            }
        }
    }

    // The spans run from the first occurrence of actionText to the end of fullText: for "Terms
    // apply. Read more" with the action "Read more", the range is 13 to 22.
    val startBoldIndex = fullText.indexOf(actionText)
    val endTextIndex = fullText.length
    val boldSpanBuilder = SpannableStringBuilder(fullText)
    boldSpanBuilder.setSpan(
        clickableSpan,
        startBoldIndex,
        endTextIndex,
        boldSpanBuilder.getSpanFlags(clickableSpan)
    )

    // boldColor is a colour resource resolved through context.color; null leaves the link colour
    // set by the clickable span.
    boldColor?.let {
        boldSpanBuilder.setSpan(
            ForegroundColorSpan(context.color(it)),
            fullText.indexOf(actionText),
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    text = boldSpanBuilder
}

/**
 * Set text to TextView and make the TextView visible if text is not null or empty
 */
fun TextView.textOrGone(value: String?) {
    text = value
    // Checks the TextView's own text after the assignment, so both null and "" hide the view.
    visibleOrGone(text.isNullOrEmpty().not())
}

fun TextView.underline(underline: Boolean = true) {
    // underline = true yields null, which the elvis replaces with a copy of the text underlined
    // from 0 to its length; false sets the current text again unchanged.
    val spannable = if (underline) {
        null
    } else {
        text
    } ?: SpannableString(text).apply {
        setSpan(UnderlineSpan(), 0, length, 0)
    }

    setText(spannable)
}
