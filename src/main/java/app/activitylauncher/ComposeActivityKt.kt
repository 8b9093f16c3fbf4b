/*
 * Sets Compose content as an activity's content view. If the first child of android.R.id.content
 * is already a ComposeView, it gets the new parent context and content and is reused. Otherwise a
 * new ComposeView is created and the lifecycle, ViewModel store and saved state owners are put on
 * the decor view where they are absent. The view is then added at wrap-content size.
 */
package app.activitylauncher

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

private val wrapContentParams =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

fun ComponentActivity.setComposeContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit,
) {
    // Reuse the existing ComposeView if there is one
    (window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ComposeView)?.let {
        it.setParentCompositionContext(parent)
        it.setContent(content)
        return
    }

    // If there is not already a ComposeView, create one:
    val composeView = ComposeView(this)
    composeView.setParentCompositionContext(parent)
    composeView.setContent(content)

    // Ensure the view owners will propagate right
    ensureViewTreeOwners()

    // The owners are set before this call so the ComposeView can find them once it is attached.
    setContentView(composeView, wrapContentParams)
}

private fun ComponentActivity.ensureViewTreeOwners() = with(window.decorView) {
    // Each check fills only a missing owner and leaves any owner set elsewhere in place.
    if (ViewTreeLifecycleOwner.get(this) == null) ViewTreeLifecycleOwner.set(this, this@ensureViewTreeOwners)

    if (androidx.lifecycle.ViewTreeViewModelStoreOwner.get(this) == null) {
        androidx.lifecycle.ViewTreeViewModelStoreOwner.set(this, this@ensureViewTreeOwners)
    }
    if (findViewTreeSavedStateRegistryOwner() == null) {
        setViewTreeSavedStateRegistryOwner(this@ensureViewTreeOwners)
    }
}
