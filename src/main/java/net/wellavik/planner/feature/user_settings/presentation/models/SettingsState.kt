package net.wellavik.planner.feature.user_settings.presentation.models

/**
 * What the account settings pages are told once a request went through: the settings are loaded,
 * they changed and need reloading, the password was changed, the e-mail was changed, the account
 * was deactivated, an e-mail was linked.
 */
sealed class SettingsState {
    object Loaded : SettingsState()
    object Reload : SettingsState()
    object Confirmed : SettingsState()
    object Cancelled : SettingsState()
    object EmailChanged : SettingsState()
    object AccountDeactivated : SettingsState()
    object Completed : SettingsState()
}
