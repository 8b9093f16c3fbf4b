/*
 * Suspends until the shared launcher queue accepts the action, as its buffer settings allow.
 */
package app.main.viewmodel

import app.launcher.action.LauncherAction
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun EmitValueCoroutine(launcherActionQueue: MutableSharedFlow<LauncherAction>, value: LauncherAction) {
    launcherActionQueue.emit(value)
}
