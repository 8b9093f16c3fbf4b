/*
 * Compose back handler that wraps onBack in a State, remembers one BackCallback and adds it to the
 * current back dispatcher, bound to the current lifecycle owner. After each composition the
 * enabled flag is copied to the callback. When the lifecycle owner or dispatcher changes, the
 * callback is removed and added again.
 */
package app.activitylauncher

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    rememberUpdatedState(onBack).let { onBackState ->
        remember { BackCallback(enabled, onBackState) }.let { onBackCallback ->
            SideEffect {
                // remember keeps only the first enabled value, so this keeps later changes in
                // step.
                onBackCallback.isEnabled = enabled
            }
            checkNotNull(
                LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
                { "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner" },
            ).let { onBackPressedDispatcher ->
                LocalLifecycleOwner.current.let { lifecycleOwner ->
                    DisposableEffect(lifecycleOwner, onBackPressedDispatcher) {
                        onBackPressedDispatcher.addCallback(lifecycleOwner, onBackCallback)
                        BackCallbackDisposable(callback = onBackCallback)
                    }
                }
            }
        }
    }
}

internal fun latestCallback(callback: State<() -> Unit>): () -> Unit = callback.value
