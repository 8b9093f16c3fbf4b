/*
 * Effect result that removes the back callback from its dispatcher on disposal.
 */
package app.activitylauncher

import androidx.compose.runtime.DisposableEffectResult

class BackCallbackDisposable(private val callback: BackCallback) : DisposableEffectResult {
    override fun dispose() {
        callback.remove()
    }
}
