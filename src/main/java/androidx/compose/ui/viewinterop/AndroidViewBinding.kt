/*
 * Stand-in: androidx.compose.ui:ui-viewbinding's AndroidViewBinding, which Maven Central does not
 * serve. It hosts a view binding's root in the composition as the library does: the factory
 * inflates the binding once, update runs on it at every recomposition. It lives with the app's
 * sources because it is a composable, which only the app module compiles.
 */
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    val holder = remember { arrayOfNulls<ViewBinding>(1) }
    AndroidView(
        factory = { context ->
            factory(LayoutInflater.from(context), FrameLayout(context), false).also { holder[0] = it }.root
        },
        modifier = modifier,
        update = {
            @Suppress("UNCHECKED_CAST")
            (holder[0] as T).update()
        },
    )
}
