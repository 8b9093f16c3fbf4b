package com.bravatec.android.lib.android.spans

import android.text.style.URLSpan
import android.view.View

/**
 * Link span that hands its url to [onUrlClick] instead of opening it.
 */
class ExternalActionURLSpan(
    private val onUrlClick: (String) -> Unit,
    url: String
) : URLSpan(url) {

    override fun onClick(widget: View) {
        onUrlClick(url)
    }
}
