/*
 * Unlocks the screen by setting the enabled state to true and making the root layout clickable
 * again.
 */
package app.main.viewmodel

import app.launcher.action.LauncherAction

internal suspend fun DisableClickCoroutine(viewModel: MainViewModelImpl) {
    viewModel.setEnabledState(isEnabled = true)
    viewModel.dispatchAction(
        stateStream = viewModel.screenStateStream,
        action = LauncherAction.SetRootLayoutClickable(isClickable = true)
    )
}
