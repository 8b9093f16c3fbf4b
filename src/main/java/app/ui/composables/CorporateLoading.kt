/*
 * Embeds a CorporateLoadingView in Compose. The view is built once, and on every update the
 * visible flag is passed to it, so only its visibility follows recomposition.
 */
package app.ui.composables

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

@Composable
fun CorporateLoading(visible: Boolean, modifier: Modifier) {
    // AndroidView runs factory once per placement, and runs update after creation and again
    // whenever visible changes.
    AndroidView(
        factory = { context ->
            createCorporateLoadingView(context)
        },
        update = { view ->
            updateVisibility(visible, view)
        },
        modifier = modifier,
    )
}

private fun createCorporateLoadingView(context: Context): CorporateLoadingView {
    return CorporateLoadingView(context)
}

private fun updateVisibility(visible: Boolean, view: CorporateLoadingView) {
    view.visibleOrGone(visible)
}
