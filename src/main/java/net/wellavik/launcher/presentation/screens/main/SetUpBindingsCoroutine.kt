/*
 * Unpacks a CreateWebViewFragmentInNativePart action and forwards its fields to the activity's
 * fragment creation.
 */
package net.wellavik.launcher.presentation.screens.main

import app.launcher.action.LauncherAction

internal fun MainActivity.setUpBindingsCoroutine(action: LauncherAction) {
    // Any other action subtype throws ClassCastException here.
    action as LauncherAction.CreateWebViewFragmentInNativePart
    createWebViewFragmentInNativePart(
        url = action.url,
        tab = action.tab,
        isLastScreenNative = action.isLastScreenNative,
        calledFromPlanningTools = action.calledFromPlanningTools,
        doSilently = action.doSilently
    )
}
