package presentation

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/**
 * The reset password screen's model: sends the reset e-mail and publishes loading, error and
 * result as view states.
 */
interface ResetPasswordRepository {
    fun viewState(): LiveData<ViewState>
    fun submitEmail(email: String)
}
