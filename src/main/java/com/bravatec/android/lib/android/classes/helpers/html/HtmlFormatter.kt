/*
 * Contract for turning an HTML string into styled text, with optional image loading, table spans,
 * link-tag click listeners, list indent and trailing-newline trimming.
 */
package com.bravatec.android.lib.android.classes.helpers.html

import android.text.Html
import android.text.Spanned

interface HtmlFormatter {
    fun formatHtml(
        html: String?,
        imageGetter: Html.ImageGetter?,
        clickableTableSpan: ClickableTableSpan?,
        drawTableLinkSpan: DrawTableLinkSpan?,
        tagClickListenerProvider: TagClickListenerProvider?,
        indent: Float,
        removeTrailingWhiteSpace: Boolean
    ): Spanned?

    interface TagClickListenerProvider {
        fun provideTagClickListener(): OnClickATagListener
    }
}
