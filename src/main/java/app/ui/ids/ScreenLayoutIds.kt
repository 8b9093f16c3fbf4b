package app.ui.ids

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ScreenLayoutIds; each points at the app's own R.
 */
object ScreenLayoutIds {
    const val collapsingToolbarScreen = R.layout.collapsing_toolbar_screen
    const val formScreen = R.layout.form_screen
    const val scrollForm = R.layout.scroll_form
}
