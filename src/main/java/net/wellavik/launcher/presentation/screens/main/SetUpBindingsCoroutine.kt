package net.wellavik.launcher.presentation.screens.main

import app.launcher.action.LauncherAction

private fun MainActivity.setUpBindingsCoroutine(action: LauncherAction) {
    // Any other action type throws ClassCastException here; callers must pass only this subtype.
    action as LauncherAction.CreateWebViewFragmentInNativePart
    openWebView(
        url = action.url,
        tab = action.tab,
        isLastScreenNative = action.isLastScreenNative,
        isCalledFromPlanningTools = action.isCalledFromPlanningTools,
        isDoSilently = action.isDoSilently
    )
}
