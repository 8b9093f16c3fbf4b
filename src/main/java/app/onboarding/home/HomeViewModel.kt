package app.onboarding.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

/**
 * The sign-up steps' shared form: each step page writes what the user chose into it (the wedding
 * date page its date).
 */
class HomeViewModel : ViewModel() {
    val weddingDate = MutableLiveData<Date?>()
}
