/*
 * Callback taking the clicked view, the spanned text and the href, and returning a Boolean.
 */
package com.bravatec.android.lib.android.classes.helpers.html

import android.view.View

interface OnClickATagListener {

    fun onClick(widget: View?, spannedText: String?, href: String?): Boolean
}
