package app.editprofile.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** What the edit profile view model posts as content: the profile loaded, the edits saved. */
sealed class EditProfileState {
    object Loaded : EditProfileState()
    object Saved : EditProfileState()
}

/** Why loading or saving the profile failed; the dialog keeps the form on a save error. */
sealed class EditProfileError : ErrorResponse() {
    object LoadError : EditProfileError()
    object SaveError : EditProfileError()
}
