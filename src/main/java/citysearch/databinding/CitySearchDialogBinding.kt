package citysearch.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/city_search_dialog.xml.
 */
class CitySearchDialogBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val input: EditText,
    val progressBar: ProgressBar,
    val list: RecyclerView,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CitySearchDialogBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CitySearchDialogBinding =
            bind(inflater.inflate(R.layout.city_search_dialog, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = CitySearchDialogBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.app_bar_layout),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.input),
            view.findViewById(R.id.progress_bar),
            view.findViewById(R.id.list),
        )
    }
}
