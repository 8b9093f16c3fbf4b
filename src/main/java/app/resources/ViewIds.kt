package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ViewIds; each points at the app's own R.
 */
object ViewIds {
    const val action_button = R.id.action_button
    const val container_layout = R.id.container_layout
    const val content_layout = R.id.content_layout
    const val dots_loading = R.id.dots_loading
    const val error_layout = R.id.error_layout
    const val loading_view = R.id.loading_view
    const val recycler_view = R.id.recycler_view
    const val state_image = R.id.state_image
    const val subtitle_text = R.id.subtitle_text
    const val title_text = R.id.title_text
    const val toolbar_image = R.id.toolbar_image
}
