/*
 * Draws text cut to a line limit, ending in an ellipsis and ellipsisSuffix; the visible text calls
 * onTextClick and the suffix calls onExpandClick. Text set from outside reaches onTextChanged,
 * which stores it as originalText and flags a recalculation. onDraw then runs applyEllipsis, which
 * measures with StaticLayout, trims the text and sets the result. While applyEllipsis sets its own
 * text, isApplyingSpans makes onTextChanged ignore it, so originalText stays untruncated. A
 * maxLines of Int.MAX_VALUE, the default, means the limit is however many lines fit the view's
 * height.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.textColor
import java.util.regex.Matcher
import java.util.regex.Pattern
import res.ColorDimenIds
import res.StringResources

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    companion object {

        /**
         * Matches the possibly empty run of periods, commas, ellipsis characters, semicolons,
         * colons and whitespace at the end; for "great, " it covers ", ", so the ellipsis replaces
         * it.
         */
        private val trailingPunctuationPattern: Pattern? =
            Pattern.compile("[.,\u2026;:\\s]*$", Pattern.DOTALL)

    }

    var isTruncated = false
        private set
    /**
     * Set when the text, line limit, padding or size changes and consumed by onDraw, so trimming
     * runs once per change.
     */
    private var needsRecalculation = false
    private var isApplyingSpans = false

    private var originalText: CharSequence? = null
    private var endPunctuationPattern: Pattern? = null

    var maxLinesCount = 0
    private var lineSpacingMultiplier = 1.0f
    var lineSpacingAdd = 0.0f

    var onTextClick: (() -> Unit)? = null
    var onExpandClick: (() -> Unit)? = null

    private val ellipsizingLastFullyVisibleLine: Boolean
        get() = maxLinesCount == Int.MAX_VALUE

    private val fullyVisibleLinesCount: Int
        get() {
            // An empty layout gives the height of one line; with height 200, padding 10 and 10 and
            // a line bottom of 45, 180 / 45 gives 4 lines.
            val layout: Layout = createLayout("")
            val height = this.height - paddingTop - paddingBottom
            return height / layout.getLineBottom(0)
        }

    private val linesCount: Int
        get() {
            return if (ellipsizingLastFullyVisibleLine) {
                val lineCount: Int = fullyVisibleLinesCount
                // A result of -1 is raised to 1; other values, including 0, pass through.
                if (lineCount == -1) 1 else lineCount
            } else {
                maxLinesCount
            }
        }

    val ellipsisSuffix: String
    var vendorSnippetExpanded: () -> Boolean = { false }

    /**
     * Uses the content width and the view's own spacing, so the measured line breaks match the
     * drawn ones.
     */
    fun createLayout(workingText: CharSequence?): Layout = StaticLayout(
        workingText, paint, width - paddingLeft - paddingRight,
        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, false
    )

    override fun getMaxLines(): Int {
        return maxLinesCount
    }

    fun applyEllipsis() {
        val vendorSnippetExpanded = vendorSnippetExpanded.invoke()
        // When the lambda reports expanded, the full text is shown without links.
        // needsRecalculation is cleared after setText because the onTextChanged call inside
        // setText sets it again.
        if(vendorSnippetExpanded) {
            setText(originalText)
            movementMethod = null
            needsRecalculation = false
            return
        }
        var workingText: CharSequence? = originalText
        val layout = createLayout(workingText)
        var isTruncated = false

        val linesCount = linesCount
        if (layout.lineCount > linesCount) {
            // Cuts at the end of the last allowed line; for example, with a limit of 2 and a
            // 4-line layout it cuts at getLineEnd(1).
            workingText = if (originalText != null) originalText!!.subSequence(
                0,
                layout.getLineEnd(linesCount - 1)
            ) else null
            // Drop trailing words until the text plus the suffix fits in the allowed lines
            while (createLayout("$workingText\u2026 $ellipsisSuffix").lineCount > linesCount) {
                // Only plain spaces count as word breaks; if no space is left, the loop stops even
                // if the text still overflows.
                val lastSpace = (workingText?.lastIndexOf(' ') ?: -1)
                if (lastSpace == -1) {
                    break
                }
                workingText = workingText?.subSequence(0, lastSpace)
            }
            // Spanned text is edited in a builder so its spans survive; plain text has its
            // trailing punctuation stripped and the suffix appended.
            if (workingText is Spannable) {
                val builder: SpannableStringBuilder = SpannableStringBuilder(workingText)
                val matcher: Matcher? = endPunctuationPattern?.matcher(workingText)
                if (matcher?.find() == true) {
                    builder.replace(matcher.start(), workingText.length, "\u2026 $ellipsisSuffix")
                }
                workingText = builder
            } else {
                workingText = workingText?.let { endPunctuationPattern?.matcher(it)?.replaceFirst("") }
                workingText = "$workingText\u2026 $ellipsisSuffix"
            }

            isTruncated = true
        }

        workingText?.let { originalText ->
            var spannableString: SpannableStringBuilder? = null
            try {
                // Spans are added only when the suffix is found after index 0; otherwise the whole
                // text gets one plain colour.
                val indexOfEllipsisSuffix = originalText.indexOf(ellipsisSuffix)
                if (indexOfEllipsisSuffix > 0) {
                    isApplyingSpans = true
                    movementMethod = LinkMovementMethod.getInstance()
                    val endIndex = originalText.length
                    spannableString = SpannableStringBuilder(originalText)
                    // Text before the suffix is clickable without underline and coloured
                    // TEXT_COLOR; the suffix to the end is underlined and coloured LINK_COLOR.
                    // LinkMovementMethod routes touches to these spans.
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onTextClick?.invoke()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }, 0, indexOfEllipsisSuffix, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onExpandClick?.invoke()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = true
                        }
                    }, indexOfEllipsisSuffix, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, ColorDimenIds.TEXT_COLOR)),
                        0,
                        indexOfEllipsisSuffix,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, ColorDimenIds.LINK_COLOR)),
                        indexOfEllipsisSuffix,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                } else {
                    spannableString = null
                    isApplyingSpans = false
                    textColor(ColorDimenIds.TEXT_COLOR)
                }
            } finally {
                isApplyingSpans = false
            }
            // The guard keeps onTextChanged from replacing originalText with this trimmed text,
            // which would make the next pass trim an already trimmed string.
            isApplyingSpans = true
            setText(spannableString ?: originalText)
            isApplyingSpans = false
        }

        // This is cleared after setText. Otherwise every draw would re-run the ellipsis.
        needsRecalculation = false
        if (isTruncated != this.isTruncated) {
            this.isTruncated = isTruncated
        }
    }

    /**
     * Trimming waits until draw time, when the width and height that createLayout and
     * fullyVisibleLinesCount read are settled.
     */
    override fun onDraw(canvas: Canvas) {
        if (needsRecalculation) {
            applyEllipsis()
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the height-filling mode depends on size, so only that mode is flagged here.
        if (ellipsizingLastFullyVisibleLine) {
            needsRecalculation = true
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        if (!isApplyingSpans) {
            originalText = text
            needsRecalculation = true
        }
    }

    /**
     * Platform ellipsizing is ignored because this view trims text itself; init clears any
     * ellipsize through super.setEllipsize(null).
     */
    override fun setEllipsize(where: TextUtils.TruncateAt) {}

    /**
     * Stored so that createLayout measures with the same spacing that is drawn.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        lineSpacingAdd = add
        lineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        maxLinesCount = maxLines
        needsRecalculation = true
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        if (ellipsizingLastFullyVisibleLine) {
            needsRecalculation = true
        }
    }

    init {
        ellipsisSuffix = context.getString(StringResources.READ_MORE)
        super.setEllipsize(null)
        // Reads android:maxLines from XML and defaults to Int.MAX_VALUE, the height-filling mode;
        // the array is recycled once read.
        val attrsArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines))
        this.maxLines = attrsArray.getInt(0, Int.MAX_VALUE)
        attrsArray.recycle()
        endPunctuationPattern = trailingPunctuationPattern

    }

}
