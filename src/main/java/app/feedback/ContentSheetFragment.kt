/*
 * Hosts the review feedback form inside a back-press dialog. Once the view exists, it places a
 * ReviewFeedbackFragment in the dialog's content view, and that form's success callback hands this
 * sheet to the `content` lambda. The app bar is shown only while `ready` is true.
 */
package app.feedback

import android.os.Bundle
import android.view.View
import app.ui.backdialog.BackPressDialogFragment

class ContentSheetFragment : BackPressDialogFragment() {
    var ready = false
    /**
     * Held only in memory and set only through create.
     */
    private var content: ((ContentSheetFragment) -> Unit)? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // If contentView is null, an empty transaction is committed and no form is shown.
            contentView?.also { contentView ->
                replace(
                    contentView.id,
                    ReviewFeedbackFragment.create {
                        content?.invoke(this@ContentSheetFragment)
                    },
                )
            }
        }.commit()
    }

    companion object {
        fun create(onSuccess: ((ContentSheetFragment) -> Unit)?): ContentSheetFragment {
            return ContentSheetFragment().apply {
                content = onSuccess
            }
        }
    }

    /**
     * `ready` starts false and nothing here sets it, so the bar stays hidden until outside code
     * does.
     */
    override val isAppBarVisible: Boolean get() = ready
}
