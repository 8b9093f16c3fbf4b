package net.wellavik.planner.feature.user_settings.presentation.models

import com.bravatec.android.lib.base.classes.ErrorResponse

/** A settings request the server refused (or that failed on the way), with its cause. */
sealed class EmailEditState : ErrorResponse() {
    class Error(override val cause: Throwable?) : EmailEditState()
}
