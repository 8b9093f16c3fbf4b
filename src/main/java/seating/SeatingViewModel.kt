package seating

import androidx.lifecycle.ViewModel

/**
 * The view model of the seating chart setting that the event form resolves for an event and hands to its setting
 * dialog (eventsetting.EventSettingDialogFragment); nothing calls a member of it.
 */
interface SeatingViewModel

class SeatingViewModelImpl(val eventId: Int?) : ViewModel(), SeatingViewModel
