package net.wellavik.launcher.presentation.screens.main

/**
 * Returns its Boolean argument unchanged, so true stays true and false stays false.
 */
private fun consentResultCoroutine(isConsented: Boolean): Boolean = isConsented
