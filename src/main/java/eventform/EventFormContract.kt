/*
 * Defines what the event form screen uses: an observable view state, a form state holder, and
 * actions to load the form, create or save an event, and delete it.
 */
package eventform

import androidx.lifecycle.LiveData
import viewmodel.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import form.FormContent
import form.FormState

interface EventFormContract : BaseViewModel {
    val formState: FormState
    val state: LiveData<ViewState>

    fun deleteEvent()
    fun createEvent(name: String, trackMeals: Boolean, seatingChart: Boolean)
    fun loadEventForm()
}
