/*
 * Declares a view model over WebsiteEntity results that adds a stream of one-shot Boolean
 * visibility events and a get() trigger.
 */
package websites.card

import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import app.viewmodel.state.StatefulViewModel
import website.WebsiteEntity

interface WebsitesCardViewModel : StatefulViewModel<WebsiteEntity> {
    val visibility: MutableLiveData<OneShotEvent<Boolean>>
    fun get()
}
