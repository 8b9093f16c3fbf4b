package app.ui.resources

import net.wellavik.launcher.R

/**
 * String ids the dialogs fall back on when their caller gives none; each points at the app's R.
 */
object ResourceDefaults {
    const val navigationContentDescription = R.string.toolbar_navigation_content_description
    const val addNewLabel = R.string.basic_input_form_add_new
    const val addEntityError = R.string.basic_input_form_add_entity_error
    const val addEntityTitle = R.string.basic_input_form_add_entity_title
    const val addEntityHint = R.string.basic_input_form_add_entity_hint
}
