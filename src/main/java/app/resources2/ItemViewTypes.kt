package app.resources2

import net.wellavik.launcher.R

/**
 * The account menu list's view types: each is the layout of its row, as the list adapter
 * (SurveyQuestionAdapter) inflates any other type as a layout.
 */
object ItemViewTypes {
    const val USER_AVATAR = R.layout.user_avatar_item
    const val PLAIN_TEXT = R.layout.plain_text_item
    const val NAVIGABLE_TEXT = R.layout.navigable_text_item
    const val CLICKABLE_TEXT = R.layout.clickable_text_item
}
