/*
 * Builds a tag handler from the given spans, listener provider and indent, rewrites the HTML
 * through it, parses the result with Html.fromHtml and can then trim trailing newlines.
 */
package com.bravatec.android.lib.android.classes.helpers.html

import android.text.Html
import android.text.Spanned

class HtmlFormatterImpl : HtmlFormatter {
    private fun removeHtmlBottomPadding(mSpannable: Spanned?): Spanned? {
        var mSpannable = mSpannable
        if (mSpannable == null) {
            return null
        }
        // Drops one trailing newline per pass and keeps the spans, so "Hi\n\n" becomes "Hi";
        // trailing spaces stay, and input made only of newlines ends up empty.
        while (mSpannable!!.length > 0 && mSpannable[mSpannable!!.length - 1] == '\n') {
            mSpannable = mSpannable!!.subSequence(0, mSpannable!!.length - 1) as Spanned
        }
        return mSpannable
    }

    override fun formatHtml(
        html: String?,
        imageGetter: Html.ImageGetter?,
        clickableTableSpan: ClickableTableSpan?,
        drawTableLinkSpan: DrawTableLinkSpan?,
        tagClickListenerProvider: HtmlFormatter.TagClickListenerProvider?,
        indent: Float,
        removeTrailingWhiteSpace: Boolean
    ): Spanned? {
        val htmlTagHandler = HtmlTagHandler()
        htmlTagHandler.setClickableTableSpan(clickableTableSpan)
        htmlTagHandler.setDrawTableLinkSpan(drawTableLinkSpan)
        htmlTagHandler.setOnClickATagListenerProvider(tagClickListenerProvider)
        htmlTagHandler.setListIndentPx(indent)
        // All setters run before overrideTags, and the same handler instance is then wrapped for
        // fromHtml, so both passes see one configuration.
        val parsedHtml = htmlTagHandler.overrideTags(html)
        return if (removeTrailingWhiteSpace) {
            removeHtmlBottomPadding(
                Html.fromHtml(
                    parsedHtml,
                    imageGetter, WrapperContentHandler(htmlTagHandler)
                )
            )
        } else {
            Html.fromHtml(
                parsedHtml,
                imageGetter, WrapperContentHandler(htmlTagHandler)
            )
        }
    }
}
