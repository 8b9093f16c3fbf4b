package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/share_sheet.xml.
 */
class ShareSheetBinding private constructor(
    private val rootView: View,
    val action: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ShareSheetBinding {
            val view = inflater.inflate(R.layout.share_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return ShareSheetBinding(view, view.findViewById(R.id.share_sheet_action))
        }
    }
}
