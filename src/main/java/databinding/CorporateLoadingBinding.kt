package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/corporate_loading.xml.
 */
class CorporateLoadingBinding private constructor(
    private val rootView: RelativeLayout,
    val loadingContent: ImageView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CorporateLoadingBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CorporateLoadingBinding {
            val view = inflater.inflate(R.layout.corporate_loading, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = CorporateLoadingBinding(
            view as RelativeLayout,
            view.findViewById(R.id.corporate_loading_loading_content),
        )
    }
}
