package app.main.viewmodel

import app.launcher.action.LauncherAction
import h50.x_2

/**
 * Emits one action to the queue, suspending as long as emit does.
 */
internal suspend fun EmitValueCoroutine(launcherActionQueue: x_2<LauncherAction>, value: LauncherAction) {
    launcherActionQueue.emit(value)
}
