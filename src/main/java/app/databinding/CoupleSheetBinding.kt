package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/** View binding of res/layout/couple_sheet.xml (the couple profile sheet). */
class CoupleSheetBinding private constructor(
    private val rootView: View,
    val userAvatar: AvatarView,
    val partnerAvatar: AvatarView,
    val title: TextView,
    val date: TextView,
    val venue: TextView,
    val website: TextView,
    val editProfileButton: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun viewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CoupleSheetBinding =
            inflater.inflate(R.layout.couple_sheet, parent, false).also { if (attachToParent) parent?.addView(it) }.let { v ->
                CoupleSheetBinding(
                    v, v.findViewById(R.id.couple_sheet_user_avatar), v.findViewById(R.id.couple_sheet_partner_avatar),
                    v.findViewById(R.id.couple_sheet_title), v.findViewById(R.id.couple_sheet_date),
                    v.findViewById(R.id.couple_sheet_venue), v.findViewById(R.id.couple_sheet_website),
                    v.findViewById(R.id.couple_sheet_edit_profile),
                )
            }
    }
}
