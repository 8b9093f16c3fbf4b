package app.onboarding.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * The sign-up steps' shared form: each step page writes what the user chose into it (the wedding
 * date page its date; the wedding details page its title, second field, country and city).
 */
class HomeViewModel : ViewModel() {
    val weddingDate = MutableLiveData<Date?>()
    val title = MutableLiveData<String>()
    val searchTerm = MutableLiveData<String>()
    val country = MutableLiveData<Country>()
    val city = MutableLiveData<City?>()
}
