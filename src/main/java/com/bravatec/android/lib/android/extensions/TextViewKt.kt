/*
 * Restyles a TextView's text through spans. Most helpers copy the current or given text into a
 * SpannableString or SpannableStringBuilder, attach spans over the first occurrence of a substring
 * or over the whole text, and assign the copy back. Clickable spans only receive taps when
 * movementMethod is LinkMovementMethod, which applyStyleTo, styleWithAction and html set on their
 * own. animateStrike drives strikeText from a CountDownTimer, so each tick rebuilds the text with
 * a longer or shorter strike span. The rest wrap typeface, size, colour, visibility and the
 * progressbutton library's progress drawable.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

import com.bravatec.android.lib.android.R
import com.bravatec.android.lib.android.spans.ExternalActionURLSpan

import androidx.core.content.res.ResourcesCompat

import androidx.core.text.HtmlCompat

import com.github.razir.progressbutton.hideProgress as hideDrawableProgress
import com.github.razir.progressbutton.showProgress as showDrawableProgress

/**
 * Strikes the text through character by character over duration milliseconds, or unstrikes it when
 * fill is false. Nothing happens for null or empty text. For example, 200 ms over 8 characters
 * gives a 25 ms tick interval.
 */
fun TextView.animateStrike(fill: Boolean = true, duration: Long = 200) {
    this.text?.length?.let { textLenght ->
        if (textLenght > 0) {
            // At least 1 ms, so that long texts with short durations don't divide by zero
            val interval: Long = (duration / textLenght.toLong()).coerceAtLeast(1L)
            val timer = object : CountDownTimer(duration, interval) {
                override fun onTick(ms: Long) {
                    // Elapsed time divided by interval gives the number of characters to strike:
                    // with 150 ms left of 200 and a 25 ms interval, index is 2. Because the
                    // interval is rounded down, index can pass the length: duration 10 over 4
                    // characters gives interval 2 and up to index 5, hence the clamp.
                    var index = ((duration - ms) / interval).toInt()
                    if (index > textLenght) {
                        index = textLenght
                    }
                    if (fill) {
                        strikeText(index)
                    } else {
                        // Reverse mode strikes a shrinking prefix, the length minus the characters
                        // already elapsed.
                        strikeText(textLenght - index)
                    }
                }

                // Sets the end state directly, since the last tick may fire before the full
                // duration has passed.
                override fun onFinish() {
                    if (fill) {
                        strikeText()
                    } else {
                        strikeText(0)
                    }
                }
            }

            timer.start()
        }
    }
}

/**
 * Finds the first occurrence of stylableText in the current text and makes it clickable,
 * optionally coloured, styled, underlined or bold. Returns without change when the substring is
 * absent. Existing spans survive because the builder copies the current text with its spans.
 */
fun TextView.applyStyleTo(
    stylableText: String,
    @ColorRes color: Int? = null,
    @StyleRes style: Int? = null,
    isUnderline: Boolean = false,
    isBold: Boolean = false,
    onActionClicked: (() -> Unit)? = null
) {
    val start: Int = text.indexOf(stylableText)
    if (start < 0) return
    val end: Int = start + stylableText.length

    val clickable: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            // Cancels the view's pending input events, such as a queued long press, before running
            // the callback.
            view.cancelPendingInputEvents()
            onActionClicked?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The movement method is set while the span is drawn, so taps reach onClick once the
            // text has been drawn.
            this@applyStyleTo.movementMethod = LinkMovementMethod.getInstance()
            // isBold changes the typeface of the whole TextView, not just the span's range.
            if (isBold) {
                this@applyStyleTo.typeface = Typeface.DEFAULT_BOLD
            }
            ds.isUnderlineText = isUnderline
        }
    }

    val text = SpannableStringBuilder(text)
    // The span is not attached yet, so getSpanFlags returns 0 and the clickable span gets flags 0.
    val flags = text.getSpanFlags(clickable)
    text.setSpan(clickable, start, end, flags)
    style?.let { text.setSpan(TextAppearanceSpan(context, it), start, end, SPAN_EXCLUSIVE_EXCLUSIVE) }
    color?.let {
        text.setSpan(ForegroundColorSpan(context.color(it)), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(text)
}

/**
 * Reapplies the given typeface, by default the current one, with the BOLD or NORMAL style. The
 * platform may synthesize bold when the typeface has no bold variant.
 */
fun TextView.bold(
    typeface: Typeface? = this.typeface,
    bold: Boolean = true
) {
    setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}

/**
 * Delegates to the progressbutton library, passing the text to show once the progress drawable is
 * removed.
 */
fun TextView.hideProgress(text: String? = null) {
    hideDrawableProgress(text)
}

/**
 * A null argument clears the text; otherwise the string goes through the toHtml extension.
 */
fun TextView.html(html: String?) {
    text = html?.toHtml()
}

fun TextView.html(value: String, onUrlClick: ((String) -> Unit)? = null) {
    // Newlines become <br> because HTML parsing would otherwise fold them into spaces. The 0 flag
    // selects legacy parsing mode.
    val html = HtmlCompat.fromHtml(value.replace("\n", "<br>"), 0)

    val spannedString = SpannableString.valueOf(html)
    val urlSpans = spannedString.getSpans(0, spannedString.length, URLSpan::class.java)

    // When onUrlClick is given, each link is swapped for an ExternalActionURLSpan over the same
    // range that carries its URL; otherwise the parsed links stay as they are.
    urlSpans.forEach { urlSpan ->
        if (onUrlClick != null) {
            val start = spannedString.getSpanStart(urlSpan)
            val end = spannedString.getSpanEnd(urlSpan)
            val url = urlSpan.url
            spannedString.setSpan(ExternalActionURLSpan(onUrlClick, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannedString.removeSpan(urlSpan)
        }
    }

    // getSpans also matches subclasses of URLSpan, so the movement method is set whenever any span
    // of that type remains.
    if (spannedString.getSpans(0, spannedString.length, URLSpan::class.java).isNotEmpty()) {
        movementMethod = LinkMovementMethod.getInstance()
    }
    text = spannedString
}

fun TextView.resizeText(size: Float) {
    // size is taken in scale-independent pixels, so it follows the user's font scale setting.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * Shows the progress drawable in place of the text. tintColor is a resolved colour int and only
 * overrides the library's progress colour when given.
 */
fun TextView.showProgress(
    text: String? = null,
    @ColorInt tintColor: Int? = null,
    gravity: ProgressGravity = ProgressGravity.CENTER
) {
    showDrawableProgress {
        buttonText = text
        tintColor?.let { progressColor = it }
        this.gravity = gravity.value
    }
}

/**
 * Replaces the text with a plain copy struck through from 0 to endPosition. endPosition must lie
 * within the text, otherwise setSpan throws.
 */
fun TextView.strikeText(endPosition: Int = text.length) {
    // toString drops any spans, so earlier styling is lost on each call.
    val textToStrike = SpannableString(
        text.toString()
    )

    textToStrike.setSpan(
        StrikethroughSpan(),
        0,
        endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    text = textToStrike
}

/**
 * Makes actionText clickable inside fullText. For example, with "Read terms" and action "terms"
 * the span starts at index 5. Nothing is clickable when actionText is not found. The movement
 * method is set first so that ClickableSpan taps are delivered.
 */
fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underLineAction: Boolean = false,
    boldAction: Boolean = false,
    @StyleRes boldActionStyle: Int? = null,
    onActionClicked: (() -> Unit)? = null
) {
    movementMethod = LinkMovementMethod.getInstance()

    val clickable: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onActionClicked?.invoke()
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underLineAction
            // With boldAction, the optional style supplies font family, text size and text colour,
            // read again on every draw. A value of -1 marks an attribute the style does not
            // define.
            if (boldAction) {
                boldActionStyle?.apply {
                    val typedArray = context.obtainStyledAttributes(boldActionStyle, R.styleable.TextAppearance)

                    val fontResId = typedArray.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    if (fontResId != -1) {
                        ds.typeface = ResourcesCompat.getFont(context, fontResId)
                    }

                    val textSize = typedArray.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (textSize != -1) {
                        ds.textSize = textSize.toFloat()
                    }

                    // The colour goes to the whole TextView through setTextColor, not to the
                    // span's paint.
                    if (typedArray.hasValue(R.styleable.TextAppearance_android_textColor)) {
                        setTextColor(typedArray.getColor(R.styleable.TextAppearance_android_textColor, context.color(android.R.color.black)))
                    }
                    // TypedArray instances are pooled and must be recycled after reading.
                    typedArray.recycle()
                }
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }
    val start: Int = fullText.indexOf(actionText)
    val end: Int = fullText.length
    val text = SpannableStringBuilder(fullText)
    val flags = text.getSpanFlags(clickable)
    if (start >= 0) text.setSpan(clickable, start, end, flags)
    setText(text)
}

/**
 * Bolds boldText within fullText from its first occurrence, with an optional colour and a
 * TextAppearance style whose font and size are read on every draw. The text stays unstyled when
 * boldText is absent.
 */
fun TextView.styleWithBold(
    fullText: String,
    boldText: String,
    @ColorRes boldColor: Int? = null,
    @StyleRes boldStyle: Int? = null
) {
    val clickable: StyleSpan = object : StyleSpan(Typeface.BOLD) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            boldStyle?.apply {
                val typedArray = context.obtainStyledAttributes(boldStyle, R.styleable.TextAppearance)

                val fontResId = typedArray.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                if (fontResId != -1) {
                    ds.typeface = ResourcesCompat.getFont(context, fontResId)
                }

                val textSize = typedArray.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                if (textSize != -1) {
                    ds.textSize = textSize.toFloat()
                }
                typedArray.recycle()
            }
            ds.typeface = Typeface.DEFAULT_BOLD
        }
    }
    val start: Int = fullText.indexOf(boldText)
    val end: Int = fullText.length
    val text = SpannableStringBuilder(fullText)
    val flags = text.getSpanFlags(clickable)
    if (start >= 0) text.setSpan(clickable, start, end, flags)
    // The colour span uses the same start found above and is skipped when boldText is missing.
    if (start >= 0) boldColor?.let {
        text.setSpan(ForegroundColorSpan(context.color(it)), fullText.indexOf(boldText), fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(text)
}

/**
 * Resolves colorResId through the context's color extension and applies the result to all of the
 * text.
 */
fun TextView.textColor(@ColorRes colorResId: Int) {
    context?.let {
        setTextColor(it.color(colorResId))
    }
}

fun TextView.textOrGone(value: String?) {
    setText(value)
    // setText(null) leaves an empty text, so both null and "" pass false to visibleOrGone, and any
    // other string passes true.
    visibleOrGone(this.text?.isEmpty() == false)
}

/**
 * With underline false, the text is reassigned unchanged. With true, the whole text, keeping its
 * spans, is wrapped in one UnderlineSpan with flags 0.
 */
fun TextView.underline(underline: Boolean = true) {
    text = if (!underline) {
        text
    } else {
        SpannableString(text).apply {
            setSpan(
                UnderlineSpan(),
                0,
                length,
                0
            )
        }
    }
}
