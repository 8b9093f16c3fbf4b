package loading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The app-wide loading indicator that the card-based home screen hides once a cropped image is
 * back, before its upload starts. No file of the tree holds it: written from that caller.
 */
class LoadingIndicator {
    private val shown = MutableLiveData(false)

    val isShown: LiveData<Boolean> get() = shown

    fun hide() = shown.postValue(false)
}
