package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

/** res/layout/rsvp_edit_online_invitations.xml: the online invitation's editor. */
class InvitationEditBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollContainer: View,
    val scrollView: NestedScrollView,
    val templateDropdown: TemplateBinding,
    val coverImage: ImageView,
    val uploadPhoto: View,
    val form: FormBinding,
    val cards: CardsBinding,
    val bottomPadding: View,
    val submitContainer: View,
    val submitButton: View,
    val loading: View,
    val connectionError: ConnectionErrorView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = InvitationEditBinding(
            view, view.findViewById(R.id.appBarLayout), view.findViewById(R.id.toolbar),
            view.findViewById(R.id.scrollContainer), view.findViewById(R.id.scrollView),
            TemplateBinding.bind(view.findViewById(R.id.templateDropdown)), view.findViewById(R.id.coverImage),
            view.findViewById(R.id.uploadPhoto), FormBinding.bind(view.findViewById(R.id.form)),
            CardsBinding.bind(view.findViewById(R.id.cards)), view.findViewById(R.id.bottomPadding),
            view.findViewById(R.id.submitContainer), view.findViewById(R.id.submitButton),
            view.findViewById(R.id.loading), view.findViewById(R.id.connectionError),
        )
    }
}

/** The editor's template row: the template's title and its save button, saved mark and progress. */
class TemplateBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val templateSave: TextView,
    val templateSaved: View,
    val templateSaving: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = TemplateBinding(
            view, view.findViewById(R.id.templateTitle), view.findViewById(R.id.templateSave),
            view.findViewById(R.id.templateSaved), view.findViewById(R.id.templateSaving),
        )
    }
}

/** The editor's form fields. */
class FormBinding private constructor(
    private val rootView: View,
    val title: GPEditText,
    val userName: GPEditText,
    val partnerName: GPEditText,
    val eventSelector: GPDropDown,
    val weddingDate: GPDropDown,
    val location: GPDropDown,
    val message: GPEditText,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = FormBinding(
            view, view.findViewById(R.id.invitationTitle), view.findViewById(R.id.userName),
            view.findViewById(R.id.partnerName), view.findViewById(R.id.eventSelector),
            view.findViewById(R.id.weddingDate), view.findViewById(R.id.location), view.findViewById(R.id.message),
        )
    }
}

/** The editor's switch cards: the wedding website and the RSVP request. */
class CardsBinding private constructor(
    private val rootView: View,
    val weddingCard: SwitchCardView,
    val requestCard: SwitchCardView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = CardsBinding(view, view.findViewById(R.id.weddingCard), view.findViewById(R.id.requestCard))
    }
}
