package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_home_view.xml (a merge layout: its views go into the parent).
 */
class HomeViewBinding private constructor(
    private val rootView: ViewGroup,
    val homeFacebookSignin: GPButton,
    val homeGoogleSignin: GPButton,
    val homeEmailSignin: GPButton,
    val homeLoginText: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HomeViewBinding {
            inflater.inflate(R.layout.onboarding_home_view, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = HomeViewBinding(
            view,
            view.findViewById(R.id.home_facebook_signin),
            view.findViewById(R.id.home_google_signin),
            view.findViewById(R.id.home_email_signin),
            view.findViewById(R.id.home_login_text),
        )
    }
}
