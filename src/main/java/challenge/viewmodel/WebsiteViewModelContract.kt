/*
 * Declares what a website form view model exposes: observable view state, editable form fields and
 * a submit action.
 */
package challenge.viewmodel

import androidx.lifecycle.LiveData
import viewmodel.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState

interface WebsiteViewModelContract : BaseViewModel {

    val viewState: LiveData<ViewState>
    var weddingId: Long?
    var url: String
    var name: String
    var template: String
    fun submit()
}
