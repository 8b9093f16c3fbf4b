package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/activity_permission.xml (the location permission explainer).
 */
class ActivityPermissionBinding private constructor(
    private val rootView: LinearLayout,
    val gifAnimation: ImageView,
    val allowAccess: Button,
    val dismiss: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPermissionBinding =
            bind(inflater.inflate(R.layout.activity_permission, null, false))

        fun bind(view: View) = ActivityPermissionBinding(
            view as LinearLayout,
            view.findViewById(R.id.gif_animation),
            view.findViewById(R.id.allow_access),
            view.findViewById(R.id.dismiss),
        )
    }
}
