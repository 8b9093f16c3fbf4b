package friendbinding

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
 * View binding of res/layout/friend_picker.xml.
 */
class FriendPickerBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val rvFriends: RecyclerView,
    val loadingView: View,
    val errorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FriendPickerBinding {
            val view = inflater.inflate(R.layout.friend_picker, parent, false)
            if (attachToParent) parent?.addView(view)
            return FriendPickerBinding(
                view,
                view.findViewById(R.id.friend_picker_app_bar),
                view.findViewById(R.id.friend_picker_toolbar),
                view.findViewById(R.id.friend_picker_list),
                view.findViewById(R.id.friend_picker_loading),
                view.findViewById(R.id.friend_picker_error),
            )
        }
    }
}
