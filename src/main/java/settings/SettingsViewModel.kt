package settings

import androidx.lifecycle.ViewModel

/**
 * The view model of the event settings that the event form resolves for an event and hands to its setting
 * dialog (eventsetting.EventSettingDialogFragment); nothing calls a member of it.
 */
interface SettingsViewModel

class SettingsViewModelImpl(val eventId: Int?) : ViewModel(), SettingsViewModel
