package meals

import androidx.lifecycle.ViewModel

/**
 * The view model of the meals setting that the event form resolves for an event and hands to its setting
 * dialog (eventsetting.EventSettingDialogFragment); nothing calls a member of it.
 */
interface MealsViewModel

class MealsViewModelImpl(val eventId: Int?) : ViewModel(), MealsViewModel
