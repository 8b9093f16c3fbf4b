package app.countdown

import androidx.lifecycle.MutableLiveData
import app.bottomsheet.ImageType
import app.ui.feedback.OneShotEvent
import java.util.Calendar

/**
 * The V1 home screen's view model that its edit-couple-profile dialog shares
 * (accessibility/EditProfileViewModel.kt, HomeScreenEditDialog.kt, the form's Countdown). No file
 * of the tree holds it: written from its callers, with the members that the files in the build
 * call; app/di2/AppModules.kt builds it with its own header state and countdown timer.
 */
open class HomeScreenViewModel(val viewState: HomeScreenState, private val countDownTimer: CountDownTimer) : HscViewModel() {

    /** The home asked to load again (true: past its cache); the screen reloads on it. */
    val refreshEvent = MutableLiveData<OneShotEvent<Boolean>>()

    /** The time left to (or since) the wedding, each second once a date is counted. */
    val countDown = MutableLiveData<CountDown>()

    fun refreshHome(force: Boolean = false) {
        refreshEvent.value = OneShotEvent(force)
    }

    /** A page the home is asked to open (the venue picker's links). */
    val urlEvent = MutableLiveData<OneShotEvent<String?>>()

    fun openUrl(url: String?) {
        urlEvent.value = OneShotEvent(url)
    }

    /** The cover or an avatar tapped: the home screen picks its image. */
    fun maybeShowAction(type: ImageType) {
        viewState.avatarClickEvent.value = OneShotEvent(type)
    }

    /** Counts to [date] from now on (none: stops). */
    fun startCountDown(date: Calendar?) {
        countDownTimer.stop()
        if (date == null) return
        countDownTimer.start(date, object : CountDownTimer.CountDownListener {
            override fun onTick(countDown: CountDown) = this@HomeScreenViewModel.countDown.postValue(countDown)
            override fun onStateChanged(countDownState: CountDownState) = Unit
        })
    }

    override fun onCleared() {
        countDownTimer.stop()
        super.onCleared()
    }
}
