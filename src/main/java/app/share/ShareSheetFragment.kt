/*
 * Shows a bottom sheet that lets the user share a link as plain text through an ACTION_SEND
 * intent. newInstance stores the link, onCreateView inflates the binding, and onViewCreated wires
 * the share button and the sheet's collapse and hide callbacks before reporting the screen to the
 * view model. Tapping share launches the intent for a result. The sheet dismisses itself when that
 * activity returns, or when the sheet is collapsed or hidden.
 */
package app.share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ShareSheetBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringResources
import resources.ThemeResources
import sendlink.SendLinkPresenter
import sendlink.SendLinkView

class ShareSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: SendLinkView by viewModel<SendLinkPresenter>()

    private var binding: ShareSheetBinding? = null

    /**
     * Link passed to newInstance and formatted into the share message.
     */
    private var shareText: String? = null

    companion object {
        fun newInstance(linkToSend: String): ShareSheetFragment {
            return ShareSheetFragment().apply { shareText = linkToSend }
        }
    }

    fun createShareIntent(): Intent {
        context?.let {
            return Intent().also { shareIntent ->
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, it.getString(StringResources.shareLinkMessage, shareText))
                shareIntent.type = "text/plain"
            }
        }

        // With no attached context, an empty Intent without action or extras is returned.
        return Intent()
    }
    private fun bindView(binding: ShareSheetBinding) {
        binding.action.setSafeOnClickListener(::onShareClick)

        prepareBottomSheet(
            binding.root,
            onStateCollapsed = ::onCancelClick,
            onStateHidden = ::onDoneClick
        )
    }

    private fun onShareClick(view: View) {
        // Request code 20000 must match the branch in onActivityResult that dismisses the sheet
        // after the sharing activity returns.
        startActivityForResult(createShareIntent(), 20000)
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onDoneClick() {
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            20000 -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it takes effect before the dialog is built.
        setStyle(STYLE_NORMAL, ThemeResources.bottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropped so the fragment keeps no reference to the destroyed views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { bindView(it) }
        viewModel.trackShareScreen()
    }

}
