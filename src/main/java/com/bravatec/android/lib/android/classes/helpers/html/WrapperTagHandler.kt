/*
 * Callback for one tag: it is told whether the tag opens, the tag name, the Editable output and
 * the attributes, and it returns a Boolean.
 */
package com.bravatec.android.lib.android.classes.helpers.html

import android.text.Editable
import org.xml.sax.Attributes

interface WrapperTagHandler {

    fun handleTag(
        opening: Boolean,
        tag: String?,
        output: Editable?,
        attributes: Attributes?
    ): Boolean
}
