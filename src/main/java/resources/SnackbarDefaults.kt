package resources

import com.google.android.material.snackbar.Snackbar

/**
 * How the guest list's snackbars show: the message colour and how long they stay.
 */
object SnackbarDefaults {
    const val type = SnackbarResources.TEXT_COLOR
    const val duration = Snackbar.LENGTH_LONG
    const val backgroundColor = net.wellavik.launcher.R.color.snackbarBackground
    const val textColor = net.wellavik.launcher.R.color.snackbarText
}
