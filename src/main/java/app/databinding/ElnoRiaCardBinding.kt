package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/elno_ria_card.xml (the home's ElnoRia card; its holder finds the views by id). */
class ElnoRiaCardBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ElnoRiaCardBinding(inflater.inflate(R.layout.elno_ria_card, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
