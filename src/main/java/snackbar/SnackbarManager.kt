package snackbar

import android.view.View

/** Shows the main screen's snack bars: a text of a type over a parent view. */
class SnackbarManager {

    data class Config(val parentView: View, val text: String?, val type: SnackBar.Type)

    fun show(config: Config): SnackBar =
        SnackBar.Builder()
            .setParentView(config.parentView)
            .setText(config.text)
            .build()
            .show()
}
