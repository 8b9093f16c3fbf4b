package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/check_card.xml, a merge layout inflated into its card.
 */
class CheckCardBinding private constructor(
    private val rootView: ViewGroup,
    val titleText: TextView,
    val subtitleText: TextView,
    val checkIcon: ImageView,
    val llContent: LinearLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CheckCardBinding {
            inflater.inflate(R.layout.check_card, parent)
            return bind(parent)
        }

        fun bind(view: View) = CheckCardBinding(
            view as ViewGroup,
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.subtitleText),
            view.findViewById(R.id.checkIcon),
            view.findViewById(R.id.llContent),
        )
    }
}
