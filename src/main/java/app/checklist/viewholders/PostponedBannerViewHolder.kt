/*
 * Binds the postponement banner row. The title and button text come from a PostponedBanner, and
 * the button and close icon pass taps to optional callbacks.
 */
package app.checklist.viewholders

import android.view.View
import app.resources3.LayoutRes
import app.resources3.StringRes
import app.resources3.ViewIdRes
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import databinding.PostponementBannerBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class PostponedBannerViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    /**
     * This stays null when the layout has no banner view with that id, and then every step in
     * bind() does nothing.
     */
    var binding: PostponementBannerBinding? = null

    fun bind(banner: TaskResponse.PostponedBanner, onClick: (() -> Unit)?, onClose: (() -> Unit)?) {
        binding?.title?.text = banner.title
        binding?.button?.text = banner.buttonTitle
        binding?.button?.setSafeOnClickListener { onClick?.invoke() }
        binding?.close?.setSafeOnClickListener { onClose?.invoke() }
        binding?.close?.contentDescription = binding?.close?.context?.getString(StringRes.closeBanner)
    }

    /**
     * This block comes after the binding declaration, so the null initializer runs first and
     * cannot overwrite the bound value.
     */
    init {
        (view.findViewById<View?>(ViewIdRes.obvabexBanner))?.let { binding = PostponementBannerBinding.bind(it) }
    }

    companion object {
        val LAYOUT_RES = LayoutRes.obvabexBanner
    }
}
