package app.countdown

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The home screen's view model, which the home screens (app/countdown/HomeScreenFragment.kt,
 * app/di/factories/HomeScreenFragment.kt) hold and hand to their dialogs. No file of the tree
 * holds it: written from its callers, with the members that the files in the build call.
 */
open class HscViewModel : ViewModel() {

    /** Set once the special-offers dialog has been answered with "no thanks". */
    val dealsDialogShown = MutableLiveData(false)

    /** Set while the home loads again (after offers were accepted). */
    val loading = MutableLiveData(false)

    fun markDealsDialogShown() {
        dealsDialogShown.value = true
    }

    fun showLoading() {
        loading.value = true
    }
}
