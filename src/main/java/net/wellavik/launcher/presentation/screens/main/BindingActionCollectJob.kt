package net.wellavik.launcher.presentation.screens.main

import app.main.viewmodel.MainNavigationView

/**
 * Each call builds a fresh collector bound to this activity. Cancel the caller's coroutine before
 * the activity is destroyed.
 */
suspend fun BindingActionCollectJob(
    navigationView: MainNavigationView,
    activity: MainActivity
) {
    // The shared flow never completes, so this only ends when the calling coroutine is cancelled.
    navigationView.screenStateStream.collect(BindingActionCollector(activity, navigationView))
}
