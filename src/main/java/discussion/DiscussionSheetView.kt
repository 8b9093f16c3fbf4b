/*
 * Hosts the bottom-sheet content: it inflates its binding into itself, wires the close button to
 * onClose and gives the list a lazily built DiscussionTypeAdapter that holds callback, so item
 * taps reach the owner. setItems replaces the adapter's items and redraws the whole list. title
 * and curvedView expose bound views for the dialog to fill and animate.
 */
package discussion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import databinding.DiscussionSheetBinding
import net.wellavik.launcher.presentation.base.widget.CurvedView
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType

internal class DiscussionSheetView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val callback: (String, String?) -> Unit,
    onClose: View.OnClickListener
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setItems(items: List<DiscussionType>) {
        with(adapter) {
            replaceItems(items)
            notifyDataSetChanged()
        }
    }

    private val binding = DiscussionSheetBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter by lazy(::createAdapter)

    val title: TextView
        get() = binding.title
    val curvedView: CurvedView
        get() = binding.curvedView

    init {
        binding.recycler.adapter = adapter
        binding.closeButton.setOnClickListener(onClose)
    }

    private fun createAdapter() = DiscussionTypeAdapter(
        callback = callback
    )
}
