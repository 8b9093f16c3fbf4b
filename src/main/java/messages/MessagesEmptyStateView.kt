/*
 * Custom empty-state view for the messages screen. On construction it inflates its layout into
 * itself and picks its text once from a feature flag. It then hides itself and attaches to the
 * given parent, so callers only need to call show() or hide().
 */
package messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import flags.FeatureFlags
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.LayoutIds
import resources.StringResources
import resources.ViewIds

/**
 * The extra parent argument means there are no standard view constructors, and this lint
 * suppression covers that.
 */
@SuppressLint("ViewConstructor")
class MessagesEmptyStateView(
    context: Context,
    attrs: AttributeSet? = null,
    parent: ViewGroup?
) : ConstraintLayout(context, attrs), KoinComponent {
    private val flagSystemManager: FeatureFlags by inject()

    private val contentLayout: ConstraintLayout?

    init {
        inflate(context, LayoutIds.messagesEmptyState, this)
        contentLayout = findViewById(ViewIds.contentLayout)
        // The flag is read only here, so a flag change after construction does not update the
        // text.
        findViewById<TextView>(ViewIds.emptyStateText).text = if (flagSystemManager.isNativeVendorCatalogActive) {
            resources.getString(StringResources.noMessagesVendorCatalog)
        } else {
            resources.getString(StringResources.noMessages)
        }
        // Hidden before being added to the parent, so it never appears until show() is called.
        hide()

        // With a null parent the view stays detached and the caller must add it.
        parent?.addView(this)
    }

    fun hide() {
        invisible()
    }

    fun show() {
        visible()
    }
}
