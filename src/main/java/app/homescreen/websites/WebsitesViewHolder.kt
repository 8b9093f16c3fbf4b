/*
 * Binds one website card whose layout holds three alternative sub-layouts (empty state,
 * customization and created), plus an action layout and a state layout. Each setter stores its
 * value in a private field and copies it onto every sub-layout that shows it. This keeps text and
 * callbacks in place when setVisibilityMode later switches which of the three variants is visible.
 * setCopied, setCustomAction and setOnItemSelected write only to the binding and keep no field.
 */
package app.homescreen.websites

import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.WebsitesLayoutBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType
import website.WebsiteEntity as WebsiteEntity2
import website.WebsiteItemEntity

/**
 * Silences the static-analysis rule that limits how many functions a class may have, since each
 * bound property has its own setter.
 */
@Suppress("TooManyFunctions")
class WebsitesViewHolder(val viewBinding: WebsitesLayoutBinding, val trackingEvent: String) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private var buttonAction: (() -> Unit)? = null
    private var buttonTitle: String? = null
    private var copyAction: (() -> Unit)? = null
    private var copyTitle: String? = null
    private var editAction: (() -> Unit)? = null
    private var editTitle: String? = null
    private var shareAction: (() -> Unit)? = null
    private var shareTitle: String? = null
    private var state: ScreenState = ScreenState.Empty
    private var subtitle: String? = null
    private var thumbnailType: ThumbnailType? = null
    private var title: String? = null
    private var urlTitle: String? = null
    private var visibilityMode: WebsiteEntity2.WebsiteType = WebsiteEntity2.WebsiteType.EMPTY

    /**
     * Pushes the same callback to both the empty-state and customization layouts; passing null
     * clears it in both.
     */
    fun setButtonAction(buttonAction: (() -> Unit)?) {
        this.buttonAction = buttonAction
        viewBinding.layoutEmptyState.buttonAction = buttonAction
        viewBinding.layoutCustom.buttonAction = this.buttonAction
    }

    fun setButtonTitle(buttonTitle: String?) {
        this.buttonTitle = buttonTitle
        viewBinding.layoutEmptyState.buttonTitle = buttonTitle
        viewBinding.layoutCustom.buttonTitle = this.buttonTitle
    }

    fun setCopied(isCopied: Boolean) {
        viewBinding.layoutCreated.copied = isCopied
    }

    fun setCopyAction(copyAction: (() -> Unit)?) {
        this.copyAction = copyAction
        viewBinding.layoutCreated.copyAction = copyAction
    }

    fun setCopyTitle(copyTitle: String?) {
        this.copyTitle = copyTitle
        viewBinding.layoutCreated.copyTitle = copyTitle
    }

    fun setEditTitle(editTitle: String?) {
        this.editTitle = editTitle
        viewBinding.layoutCreated.editTitle = editTitle
    }

    fun setEditAction(editAction: (() -> Unit)?) {
        this.editAction = editAction
        viewBinding.layoutCreated.editAction = editAction
    }

    /**
     * Writes only to layoutAction, which setVisibilityMode neither shows nor hides and
     * bindWebsitesEntity never sets.
     */
    fun setCustomAction(action: (() -> Unit)?) {
        viewBinding.layoutAction.action = action
    }

    fun setOnItemSelected(onItemSelected: ((WebsiteItemEntity) -> Unit)?) {
        viewBinding.layoutEmptyState.onItemSelected = onItemSelected
    }

    fun setShareAction(shareAction: (() -> Unit)?) {
        this.shareAction = shareAction
        viewBinding.layoutCreated.shareAction = shareAction
    }

    fun setShareTitle(shareTitle: String?) {
        this.shareTitle = shareTitle
        viewBinding.layoutCreated.shareTitle = shareTitle
    }

    /**
     * Goes to layoutState only. The field starts as ScreenState.Empty, and bindWebsitesEntity does
     * not call this.
     */
    fun setState(state: ScreenState) {
        this.state = state
        viewBinding.layoutState.setState(state)
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
        viewBinding.layoutEmptyState.subtitle = subtitle
        viewBinding.layoutCustom.subtitle = this.subtitle
        viewBinding.layoutCreated.subtitle = this.subtitle
    }

    /**
     * Only the customization and created layouts get the thumbnail type; the empty-state layout
     * does not receive it.
     */
    fun setThumbnailType(thumbnailType: ThumbnailType?) {
        this.thumbnailType = thumbnailType
        viewBinding.layoutCustom.thumbnailType = thumbnailType
        viewBinding.layoutCreated.thumbnailType = this.thumbnailType
    }

    fun setTitle(title: String?) {
        this.title = title
        viewBinding.layoutEmptyState.title = title
        viewBinding.layoutCustom.title = this.title
        viewBinding.layoutCreated.title = this.title
    }

    /**
     * Shows the layout matching the type and hides the other two. For CREATED, the empty-state and
     * customization layouts become gone and the created layout becomes visible. The field's EMPTY
     * default changes no view until this runs.
     */
    fun setVisibilityMode(websiteType: WebsiteEntity2.WebsiteType) {
        visibilityMode = websiteType
        viewBinding.layoutEmptyState.visibleOrGone(WebsiteEntity2.WebsiteType.EMPTY == websiteType)
        viewBinding.layoutCustom.visibleOrGone(WebsiteEntity2.WebsiteType.CUSTOMIZATION == websiteType)
        viewBinding.layoutCreated.visibleOrGone(WebsiteEntity2.WebsiteType.CREATED == websiteType)
    }

    fun setUrlTitle(urlTitle: String?) {
        this.urlTitle = urlTitle
        viewBinding.layoutCreated.urlTitle = urlTitle
    }
}
