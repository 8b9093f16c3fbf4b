package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** res/layout/import_contacts.xml: the phone contacts import screen. */
class ImportContactsBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val etFilter: EditText,
    val rvContacts: RecyclerView,
    val loadingView: View,
    val errorView: ConnectionErrorView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImportContactsBinding {
            val view = inflater.inflate(R.layout.import_contacts, parent, false)
            if (attachToParent) parent?.addView(view)
            return ImportContactsBinding(
                view, view.findViewById(R.id.appBarLayout), view.findViewById(R.id.toolbar), view.findViewById(R.id.etFilter),
                view.findViewById(R.id.rvContacts), view.findViewById(R.id.loadingView), view.findViewById(R.id.errorView),
            )
        }
    }
}
