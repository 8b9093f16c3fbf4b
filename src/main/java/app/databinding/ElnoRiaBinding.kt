package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.forminput.FormInputView

/**
 * View binding of res/layout/elno_ria.xml.
 */
class ElnoRiaBinding private constructor(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val weddingDate: FormInputView,
    val city: FormInputView,
    val phone: FormInputView,
    val save: MaterialButton,
    val loading: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ElnoRiaBinding {
            val view = inflater.inflate(R.layout.elno_ria, parent, false)
            if (attachToParent) parent?.addView(view)
            return ElnoRiaBinding(
                view,
                view.findViewById(R.id.elno_ria_app_bar),
                view.findViewById(R.id.elno_ria_toolbar),
                view.findViewById(R.id.elno_ria_wedding_date),
                view.findViewById(R.id.elno_ria_city),
                view.findViewById(R.id.elno_ria_phone),
                view.findViewById(R.id.elno_ria_save),
                view.findViewById(R.id.elno_ria_loading),
            )
        }
    }
}
