/*
 * Offers two canned replies. Tapping either one hides this whole view and passes the matching
 * localized message text to its callback, so a preset is used once until the host shows the view
 * again. Each button's accessibility description is formatted from its label at construction.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.MessagePresetsBinding
import common.ResourceDefaults

internal class MessagePresetsView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private val viewBinding: MessagePresetsBinding by lazy { inflateBinding(context, this) }

    /**
     * Both handlers always pass a string from resources, so the nullable argument is never null
     * when called from here.
     */
    var onNotReadyYetClick: ((String?) -> Unit)? = null
    var onNotInterestedClick: ((String?) -> Unit)? = null

    init {
        viewBinding.notReadyYet.apply {
            setSafeOnClickListener {
                handleNotReadyYetClick()
            }
            // The description takes the button text as it stands at construction; later changes to
            // that text are not reflected.
            contentDescription =
                resources.getString(ResourceDefaults.buttonContentDescription, text)
        }

        viewBinding.notInterested.apply {
            setSafeOnClickListener {
                handleNotInterestedClick()
            }
            contentDescription =
                resources.getString(ResourceDefaults.buttonContentDescription, text)
        }
    }

    private fun inflateBinding(
        ctx: Context,
        view: MessagePresetsView,
    ): MessagePresetsBinding =
        MessagePresetsBinding.inflate(
            LayoutInflater.from(ctx),
            view,
            true,
        )

    private fun handleNotReadyYetClick() {
        // The view hides itself before notifying, so the callback already sees it gone.
        gone()
        onNotReadyYetClick?.invoke(context.getString(ResourceDefaults.notReadyYetMessage))
    }

    private fun handleNotInterestedClick() {
        gone()
        onNotInterestedClick?.invoke(context.getString(ResourceDefaults.notInterestedMessage))
    }
}
