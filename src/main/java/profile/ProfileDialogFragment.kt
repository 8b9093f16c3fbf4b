package profile

import androidx.fragment.app.DialogFragment

/** The profile dialog; its alert callback receives the dialog. */
class ProfileDialogFragment : DialogFragment() {

    private var onAlert: ((ProfileDialogFragment) -> Unit)? = null

    fun showAlert() {
        onAlert?.invoke(this)
    }

    companion object {
        fun newInstance(onAlert: (ProfileDialogFragment) -> Unit) =
            ProfileDialogFragment().apply { this.onAlert = onAlert }
    }
}
