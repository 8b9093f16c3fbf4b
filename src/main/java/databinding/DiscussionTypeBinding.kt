package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/discussion_type.xml (one row of the discussion-type sheet). */
class DiscussionTypeBinding private constructor(private val rootView: View, val button: Button) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DiscussionTypeBinding {
            val root = inflater.inflate(R.layout.discussion_type, null, false)
            return DiscussionTypeBinding(root, root.findViewById(R.id.discussion_type_button))
        }
    }
}
