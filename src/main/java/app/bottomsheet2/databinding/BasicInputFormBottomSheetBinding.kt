package app.bottomsheet2.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of res/layout/basic_input_form_bottom_sheet.xml.
 */
class BasicInputFormBottomSheetBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val recyclerView: RecyclerView,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BasicInputFormBottomSheetBinding {
            val view = inflater.inflate(R.layout.basic_input_form_bottom_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return BasicInputFormBottomSheetBinding(
                view,
                view.findViewById(R.id.basic_input_form_app_bar),
                view.findViewById(R.id.basic_input_form_toolbar),
                view.findViewById(R.id.basic_input_form_list),
                view.findViewById(R.id.basic_input_form_connection_error),
                view.findViewById(R.id.basic_input_form_loading),
            )
        }
    }
}
