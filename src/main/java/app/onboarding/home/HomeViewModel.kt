package app.onboarding.home

import androidx.lifecycle.MutableLiveData
import app.auth3.SocialProvider
import androidx.lifecycle.ViewModel
import java.util.Date
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * The sign-up steps' shared form: each step page writes what the user chose into it (the wedding
 * date page its date; the wedding details page its title, second field, country and city; the
 * account page its account fields).
 */
class HomeViewModel : ViewModel() {
    val weddingDate = MutableLiveData<Date?>()
    val title = MutableLiveData<String>()
    val searchTerm = MutableLiveData<String>()
    val country = MutableLiveData<Country>()
    val city = MutableLiveData<City?>()

    // The account page's: the sign-up provider and the social tokens it hands on, the e-mail and
    // password typed, and the newsletter choice.
    val state = MutableLiveData<SocialProvider>()
    val firstName = MutableLiveData<String?>()
    val lastName = MutableLiveData<String?>()
    val email = MutableLiveData<String?>()
    val phoneNumber = MutableLiveData<String>()
    val notes = MutableLiveData<String>()
    val isSubmitEnabled = MutableLiveData<Boolean>()
}
