package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of res/layout/settings_sheet.xml (the event form's setting sheet, SettingsBottomSheet).
 */
class SettingsBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val llHeaderSection: LinearLayout,
    val tvSwitchTitle: TextView,
    val swSetting: SwitchCompat,
    val headerDivider: View,
    val tvListTitle: TextView,
    val rvSettings: RecyclerView,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsBinding {
            val view = inflater.inflate(R.layout.settings_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return SettingsBinding(
                view,
                view.findViewById(R.id.settings_app_bar),
                view.findViewById(R.id.settings_toolbar),
                view.findViewById(R.id.settings_header_section),
                view.findViewById(R.id.settings_switch_title),
                view.findViewById(R.id.settings_switch),
                view.findViewById(R.id.settings_header_divider),
                view.findViewById(R.id.settings_list_title),
                view.findViewById(R.id.settings_list),
                view.findViewById(R.id.settings_connection_error),
                view.findViewById(R.id.settings_loading),
            )
        }
    }
}
