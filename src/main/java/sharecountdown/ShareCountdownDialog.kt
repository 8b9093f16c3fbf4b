package sharecountdown

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.sharecountdown.ShareCountdownViewModel
import app.sharecountdown.ShareCountdownViewModelImpl
import com.bravatec.android.lib.base.classes.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.holder.ShareCountdownState

/**
 * The home's share-countdown dialog: it loads the countdown to share (ShareCountdownViewModelImpl, made
 * by app/di5/CoreModuleKt.kt) and shows its title and description. No file of the tree holds it:
 * written from its caller, the card-based home screen.
 */
class ShareCountdownDialog : DialogFragment() {

    private val viewModel: ShareCountdownViewModel by viewModel<ShareCountdownViewModelImpl>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val text = TextView(requireContext())
        val dialog = AlertDialog.Builder(requireContext()).setView(text).create()
        viewModel.viewState.observe(this) { state ->
            val loaded = ((state as? ViewState.Content<*>)?.value as? ShareCountdownState.Loaded)?.shareCountdown
            if (loaded != null) {
                dialog.setTitle(loaded.title)
                text.text = loaded.description
            } else if (state is ViewState.Error) {
                dismiss()
            }
        }
        viewModel.fetchShareCountdown()
        return dialog
    }
}
