package sendoptions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R
import manageguest.ManageGuestDialogFragment

/**
 * How to add a guest while inviting, for event [id]: the one way the app has, the guest form, opened
 * for that event; the form's unlock and close come back as [onPositiveButtonClicked] and
 * [onActionSelected]. (The flow flag changes nothing among these options.)
 */
class SendOptionsDialog : DialogFragment() {
    private var id: Int? = null
    private var onPositiveButtonClicked: () -> Unit = {}
    private var onActionSelected: ((Boolean, Int?, Boolean, Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.add_guest))) { _, _ ->
                ManageGuestDialogFragment.create(eventId = id, unlockManageGuest = onPositiveButtonClicked, onClose = onActionSelected)
                    .show(parentFragmentManager, ManageGuestDialogFragment::class.java.name)
            }
            .create()

    companion object {
        fun create(
            id: Int?,
            onPositiveButtonClicked: () -> Unit,
            onActionSelected: (Boolean, Int?, Boolean, Boolean) -> Unit,
            isInvitationFlow: Boolean,
        ) = SendOptionsDialog().apply {
            this.id = id
            this.onPositiveButtonClicked = onPositiveButtonClicked
            this.onActionSelected = onActionSelected
        }
    }
}
