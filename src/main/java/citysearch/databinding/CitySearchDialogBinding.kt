package citysearch.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/**
 * View binding of res/layout/city_search_dialog.xml.
 */
class CitySearchDialogBinding private constructor(
    private val rootView: LinearLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val input: EditText,
    val progressBar: ProgressBar,
    val list: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CitySearchDialogBinding =
            bind(inflater.inflate(R.layout.city_search_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = CitySearchDialogBinding(
            view as LinearLayout,
            view.findViewById(R.id.city_search_app_bar),
            view.findViewById(R.id.city_search_toolbar),
            view.findViewById(R.id.city_search_input),
            view.findViewById(R.id.city_search_progress),
            view.findViewById(R.id.city_search_list),
        )
    }
}
