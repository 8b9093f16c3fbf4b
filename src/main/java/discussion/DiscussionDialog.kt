/*
 * Wraps a Material bottom-sheet dialog that lists discussion types, passes a picked item's url and
 * tracking value to listener, and reports each dismissal to listenerIgnore. The dialog, the
 * DiscussionSheetView it hosts and a bounce animator are each built lazily on first use. setItems
 * touches only the view, so items can be set before show. Showing clears the submitted flag and
 * bounces the curved header after 200 ms, and reaching the expanded state bounces it again at
 * once. A sheet callback turns drag progress into the curved view's offset and cancels the dialog
 * once the sheet is hidden.
 */
package discussion

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bravatec.android.lib.android.extensions.toPx
import kotlin.math.roundToInt
import net.wellavik.launcher.presentation.base.widget.CurvedView
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.R

internal class DiscussionDialog(
    private val context: Context,
    ctaText: String,
    private val listener: (DiscussionDialog, String, String?) -> Unit,
    private val listenerIgnore: ((DiscussionDialog) -> Unit)?
) {

    var items: List<DiscussionType> = emptyList()
        /**
         * JvmName keeps this setter from clashing on the JVM with the setItems method below;
         * assigning also pushes the list into the sheet.
         */
        @JvmName("assignItems") set(value) {
            field = value
            setItems(value)
        }

    val isSubmitted : Boolean
        get() = _submitted

    /**
     * Reset on every show and set on a link click, so listenerIgnore can read isSubmitted to tell a pick
     * from a plain dismissal.
     */
    private var _submitted : Boolean = false
    private val dialog by lazy(::createDialog)
    private val contentView by lazy { createContentView(ctaText) }
    private val animator by lazy(::createAnimator)

    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun setItems(items: List<DiscussionType>) {
        contentView.setItems(items)
    }

    fun dismiss() {
        // Cancelling also fires the dismiss listener, so listenerIgnore runs here too.
        dialog.cancel()
    }

    private fun createDialog(): Dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        .apply {
            setContentView(contentView)
            setOnShowListener { onDialogShow() }
            setOnDismissListener { onDialogDismiss() }
            // The content view is set first because BottomSheetDialog creates the
            // design_bottom_sheet container around it; if that container is not found, no drag
            // callback is attached.
            window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet)
                    .addBottomSheetCallback(DiscussionSheetCallback(this@DiscussionDialog))
            }
        }

    private fun createContentView(title: String) = DiscussionSheetView(
        context = context,
        callback = ::onLinkClick,
        onClose = ::onCloseClick
    ).apply { this.title.text = title }

    private fun createAnimator() = contentView.run {
        // The height is read once, when the animator is first built on show, and every later
        // bounce grows from that same base.
        val height = curvedView.height
        ValueAnimator.ofFloat(0F, 12F.toPx(), 0F).apply {
            addUpdateListener { animation -> onAnimationUpdate(curvedView, height, animation) }
            duration = 300
        }
    }

    // region Events

    private fun onAnimationUpdate(
        view: CurvedView,
        height: Int,
        animation: ValueAnimator
    ) {
        // Height grows by the full animated value and offset by 90% of it, e.g. a base of 100 px
        // at value 20 gives a view 120 px tall with offset 18.
        view.offset = (animation.animatedValue as Float) * .9f
        view.layoutParams = view.layoutParams.apply {
            this.height = (height + animation.animatedValue as Float).roundToInt()
        }
    }

    private fun onDialogShow() {
        _submitted = false
        animator.apply {
            startDelay = 200
            start()
        }
    }

    private fun onDialogDismiss() {
        listenerIgnore?.invoke(this)
    }

    private fun onLinkClick(url: String, tracking: String?) {
        _submitted = true
        listener(this, url, tracking)
    }

    private fun onCloseClick(view: View) {
        dialog.cancel()
    }

    // endregion

    // region Types

    private class DiscussionSheetCallback(
        private val discussionDialog: DiscussionDialog
    ) : BottomSheetBehavior.BottomSheetCallback() {

        /**
         * slideOffset runs from -1 when hidden, through 0 when collapsed, to 1 when expanded, so
         * the offset spans -500 to 500; 0.5 gives 250, and NaN gives 0.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            discussionDialog.contentView.curvedView
                .offset = if (slideOffset.isNaN()) 0F else slideOffset * 500
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // Dragging the sheet fully down cancels the dialog, which runs the dismiss path
                // and listenerIgnore.
                BottomSheetBehavior.STATE_HIDDEN -> discussionDialog.dialog.cancel()
                BottomSheetBehavior.STATE_EXPANDED -> discussionDialog.animator.apply {
                    startDelay = 0
                    start()
                }
            }
        }
    }

    // endregion
}
