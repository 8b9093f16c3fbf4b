package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.base.widget.CurvedView

/** View binding of res/layout/discussion_sheet.xml (the discussion-type sheet). */
class DiscussionSheetBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val curvedView: CurvedView,
    val recycler: RecyclerView,
    val closeButton: ImageButton
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscussionSheetBinding {
            val root = inflater.inflate(R.layout.discussion_sheet, parent, false)
            if (attachToParent) parent?.addView(root)
            return DiscussionSheetBinding(
                root,
                root.findViewById(R.id.discussion_title),
                root.findViewById(R.id.discussion_curved_view),
                root.findViewById(R.id.discussion_recycler),
                root.findViewById(R.id.discussion_close_button)
            )
        }
    }
}
