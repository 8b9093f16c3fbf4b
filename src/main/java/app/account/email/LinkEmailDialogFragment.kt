/*
 * A dialog where the user types an email address to link to their account. The save menu item
 * checks the text locally and passes only well-formed addresses to the view model's verifyEmail.
 * The fragment then follows the view model's LiveData of ViewState, switching between the form, a
 * loading panel and an error panel. When content arrives as a Completed settings state, the
 * callback given to newInstance runs and the dialog closes. The binding is set in onCreateView and
 * cleared in onDestroy, so later view access goes through a null-safe call.
 */
package app.account.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.R
import app.ui.toolbar.BaseDialogFragment
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.FragmentLinkEmailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState as DeactivateState
import usersettings.UserSettingsActions
import usersettings.UserSettingsViewModelImpl

class LinkEmailDialogFragment : BaseDialogFragment() {

    /**
     * Koin resolves the implementation class, but the fragment reaches it only through the
     * UserSettingsActions interface, which supplies verifyEmail and viewState.
     */
    private val viewModel: UserSettingsActions by viewModel<UserSettingsViewModelImpl>()

    /**
     * A lazy caches its first result, so appBarLayout must first be read after onCreateView; an
     * earlier read would keep null for the fragment's whole life.
     */
    private val appBarLazy = lazy { binding?.appBar }

    override val appBarLayout by appBarLazy

    private var binding: FragmentLinkEmailBinding? = null

    private var isFullScreen = false

    override fun isExpanded(): Boolean = isFullScreen

    /**
     * This is set only by newInstance; when it is null, a completed link just dismisses the
     * dialog.
     */
    private var accountAddedCallback: (() -> Unit)? = null

    companion object {
        fun newInstance(onLinkedAccountAdded: (() -> Unit)?) =
            LinkEmailDialogFragment().apply { accountAddedCallback = onLinkedAccountAdded }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLinkEmailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupToolbar()
        observeViewState()
    }

    private fun FragmentLinkEmailBinding.setupToolbar() {
        toolbar.prepareDefault(
            onBackClick = { toolbar.context?.closeKeyboard(); dismiss() }
        )

        // Returning true marks the save item as handled, and other items return false so their
        // clicks are not consumed here.
        toolbar.setSafeOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_save -> {
                    toolbar.context?.hideKeyboard(emailInput)
                    val value = emailInput.text
                    value?.let {
                        // Text that fails isEmail gets an error on the input: the empty-email
                        // message when nothing was typed, otherwise the invalid-email message.
                        if (it.isEmail()) {
                            viewModel.verifyEmail(value)
                        } else {
                            if (value.isEmpty()) emailInput.error =
                                getString(app.resources.R.string.error_empty_email)
                            else emailInput.error = getString(app.resources.R.string.error_invalid_email)
                        }
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Loading -> binding?.run {
                    scrollView.gone()
                    clLoading.visible()
                }
                is ViewState.Waiting -> binding?.run {
                    clLoading.visible()
                    scrollView.visible()
                }
                is ViewState.Content<*> -> {
                    binding?.run {
                        scrollView.visible()
                        clLoading.gone()
                    }
                    // Only a Completed state acts; any other content value just restores the form.
                    when (val result = viewState.value) {
                        is DeactivateState.Completed -> {
                            accountAddedCallback?.invoke()
                            dismiss()
                        }
                        else -> Unit
                    }
                }
                is ViewState.Error -> {
                    // The NoInternet flag is passed inverted to the formatter and unchanged to
                    // ceError. Both other panels are hidden so only the error view remains.
                    val isNoInternet = viewState.error is ErrorResponse.NoInternet
                    val error = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                        !isNoInternet,
                        javaClass.simpleName,
                        null
                    )

                    binding?.run {
                        scrollView.gone()
                        clLoading.gone()
                        ceError.visible()
                        ceError.showError(isNoInternet, error)
                    }
                }
                else -> Unit
            }
        }
    }
}
