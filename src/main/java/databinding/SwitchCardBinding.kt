package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/switch_card.xml, a merge layout inflated into its card.
 */
class SwitchCardBinding private constructor(
    private val rootView: ViewGroup,
    val titleView: TextView,
    val subtitleView: TextView,
    val switchView: SwitchCompat,
    val content: FrameLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SwitchCardBinding {
            inflater.inflate(R.layout.switch_card, parent)
            return bind(parent)
        }

        fun bind(view: View) = SwitchCardBinding(
            view as ViewGroup,
            view.findViewById(R.id.titleView),
            view.findViewById(R.id.subtitleView),
            view.findViewById(R.id.switchView),
            view.findViewById(R.id.content),
        )
    }
}
