package presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth2.PasswordResetApi
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import domain.ResetPasswordError
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult

/**
 * Checks the address, then asks for the reset e-mail. The request answers true when it went out
 * and false when no account has the address.
 */
class ResetPasswordViewModel(
    private val resetPasswordUseCase: PasswordResetApi,
) : ViewModel(), ResetPasswordRepository, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val state = MutableLiveData<ViewState>()

    override fun viewState(): LiveData<ViewState> = state

    override fun submitEmail(email: String) {
        if (!email.isEmail()) {
            state.value = ViewState.Error(ResetPasswordError.InvalidEmail())
            return
        }
        state.value = ViewState.Loading
        resetPasswordUseCase.requestPasswordReset(email)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                state.value = when (result) {
                    is Success -> if (result.value == false) ViewState.Error(ResetPasswordError.UnknownEmail())
                    else ViewState.Content(ResetPasswordResult.Success(email))
                    is Failure -> ViewState.Error(result.error)
                }
            }, { state.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
