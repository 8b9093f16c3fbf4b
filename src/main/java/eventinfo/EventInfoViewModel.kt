package eventinfo

import androidx.lifecycle.ViewModel

/**
 * The view model of the event's information that the event form resolves for an event and hands to its setting
 * dialog (eventsetting.EventSettingDialogFragment); nothing calls a member of it.
 */
interface EventInfoViewModel

class EventInfoViewModelImpl(val eventId: Int?) : ViewModel(), EventInfoViewModel
