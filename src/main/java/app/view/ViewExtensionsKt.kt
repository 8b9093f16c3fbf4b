/*
 * Gives a view's parent, or else a ViewParent stored in its tag, or else null.
 */
package app.view

import android.view.View
import android.view.ViewParent

val View.parentView: ViewParent?
    get() = getParent() ?: getTag(ViewTagKeys.parentTag).let { if (it is ViewParent) it else null }
