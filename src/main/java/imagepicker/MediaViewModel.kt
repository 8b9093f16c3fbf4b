package imagepicker

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bottomsheet.ImageType
import app.ui.feedback.OneShotEvent

/** The images picked for a cover, a user avatar or a partner avatar. */
class MediaViewModel : ViewModel() {
    val imageResults = MutableLiveData<OneShotEvent<Pair<Intent, ImageType>>>()
}
