/*
 * Pairs a snackbar action's string-resource title with the callback it runs.
 */
package com.bravatec.android.lib.android.classes

import androidx.annotation.StringRes

data class SnackbarAction(
    @StringRes val titleResId: Int,
    val action: () -> Unit
)
