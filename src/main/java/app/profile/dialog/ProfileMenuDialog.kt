/*
 * Shows a profile menu as a dialog that hosts a child fragment inside its content view. The
 * factory builds the dialog and stores the user details, menu, URL handler, optional callbacks and
 * view model in plain fields. Once the view exists, those values go to the child fragment. Each of
 * the child's three completion callbacks runs the matching optional callback and then dismisses
 * the dialog.
 */
package app.profile.dialog

import android.os.Bundle
import android.view.View
import app.countdown.HscViewModel
import app.profile.dialog.ProfileMenuFragment
import app.ui.backdialog.BackPressDialogFragment
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu

class ProfileMenuDialog : BackPressDialogFragment() {

    companion object {
        fun newInstance(
            userName: String?,
            avatarColor: Int?,
            avatarUrl: String?,
            menu: Menu?,
            onUrlItemClick: (String) -> Unit,
            onEditProfileUpdated: (() -> Unit)? = null,
            onDeactivateAccount: (() -> Unit)? = null,
            onUserProfileClosed: (() -> Unit)? = null,
            hscVm: HscViewModel?,
        ): ProfileMenuDialog {
            // Values are assigned straight into fields rather than a Bundle, so only a dialog
            // created through this factory carries them.
            return ProfileMenuDialog().apply {
                this.userName = userName
                this.avatarColor = avatarColor
                this.avatarUrl = avatarUrl
                this.menu = menu
                this.onUrlItemClick = onUrlItemClick
                this.editProfileUpdatedCallback = onEditProfileUpdated
                this.deactivateAccountCallback = onDeactivateAccount
                this.userProfileClosedCallback = onUserProfileClosed
                this.hscViewModel = hscVm
            }
        }
    }

    /**
     * All of these start as null and are filled only by newInstance; a null callback is simply
     * skipped when invoked.
     */
    private var onUrlItemClick: ((String) -> Unit)? = null
    private var menu: Menu? = null
    private var avatarUrl: String? = null
    private var avatarColor: Int? = null
    private var userName: String? = null
    private var editProfileUpdatedCallback: (() -> Unit)? = null
    private var deactivateAccountCallback: (() -> Unit)? = null
    private var userProfileClosedCallback: (() -> Unit)? = null
    private var hscViewModel: HscViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If contentView or its id is null, the transaction is committed with no replace, so no
        // child fragment is shown.
        childFragmentManager.beginTransaction()
            .also { fragmentTransition ->
                contentView?.id?.also {
                    // Replacing instead of adding leaves at most one child in the container when
                    // this runs again.
                    fragmentTransition.replace(it,
                        ProfileMenuFragment.newInstance(
                            userName,
                            avatarColor,
                            avatarUrl,
                            menu,
                            onUrlItemClick,
                            { isChanged ->
                                if (isChanged) {
                                    editProfileUpdatedCallback?.invoke()
                                }
                                dismiss()
                            },
                            {
                                // Deactivation always dismisses the dialog, whether or not a
                                // callback was supplied.
                                deactivateAccountCallback?.invoke()
                                dismiss()
                            },
                            {
                                // Closing the profile notifies the optional callback first, then
                                // dismisses, so the caller hears about it before the dialog goes
                                // away.
                                userProfileClosedCallback?.invoke()
                                dismiss()
                            },
                            hscViewModel
                        )
                    )
                }
            }.commit()
    }
}
