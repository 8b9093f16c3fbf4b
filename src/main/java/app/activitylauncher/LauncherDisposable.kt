/*
 * Effect result that unregisters the holder's launcher when the effect is disposed.
 */
package app.activitylauncher

import androidx.compose.runtime.DisposableEffectResult

class LauncherDisposable<I>(private val holder: ActivityLauncherHolder<I>) : DisposableEffectResult {
    override fun dispose() = holder.unregister()
}
