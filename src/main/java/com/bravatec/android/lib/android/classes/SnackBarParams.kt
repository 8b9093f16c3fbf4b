package com.bravatec.android.lib.android.classes

import androidx.annotation.StringRes

/**
 * Snackbar shown when a permission is permanently denied: [Simple] only tells, [WithAction] also
 * offers an action. [text] is the message resource.
 */
sealed class SnackBarParams(@StringRes val text: Int)

class Simple(@StringRes text: Int) : SnackBarParams(text)

class WithAction(@StringRes text: Int) : SnackBarParams(text)
