package app.sections.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/section.xml (the deals section of `app.sections.SectionViewHolder`: the
 * skeleton, the header, the deals' list and the empty card), as the holder names it.
 */
class SectionBinding private constructor(
    private val rootView: View,
    val headerLayout: ViewBinding,
    val titleText: TextView,
    val actionButton: GPButton,
    val content: View,
    val listContent: View,
    val recyclerView: RecyclerView,
    val emptyCard: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SectionBinding =
            bind(inflater.inflate(R.layout.section, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View): SectionBinding {
            val header = view.findViewById<View>(R.id.section_header)
            return SectionBinding(
                view,
                ViewBinding { header },
                view.findViewById(R.id.section_title_text),
                view.findViewById(R.id.section_action_button),
                view.findViewById(R.id.section_content),
                view.findViewById(R.id.section_list_content),
                view.findViewById(R.id.section_recycler),
                view.findViewById(R.id.section_empty_card),
            )
        }
    }
}
