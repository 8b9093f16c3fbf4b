package viewerrors

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The analytics screen's errors: the analytics or the event settings could not be loaded.
 */
sealed class ViewModelError : ErrorResponse() {
    class AnalyticsError(override val cause: Throwable?) : ViewModelError()
    class SettingsError(override val cause: Throwable?) : ViewModelError()
}
