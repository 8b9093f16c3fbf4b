/*
 * Binds a card's title, action, caption, subtitle and image to its inflated views and exposes
 * click callbacks for the title and action. The text properties have no backing field: they read
 * from and write to the views directly. imageUrl and the click callbacks keep a field and push
 * each new value to the view in their setters. ContestEntity.bind copies an entity's values
 * through these setters, so binding also starts the image load.
 */
package talsano.card

import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import contest.ContestEntity
import databinding.CardContentBinding
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder

/**
 * Passes the root, the card view and a pixel corner radius read from resources up to
 * SkeletonViewHolder.
 */
internal class CardViewHolder(private val binding: CardContentBinding) :
    SkeletonViewHolder(
        binding.root,
        binding.card,
        binding.root.resources.getDimensionPixelOffset(DimensRes.card_skeleton_radius)
    ) {

    var onActionClick: (() -> Unit)? = null
        set(value) {
            binding.action.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    var onTitleClick: (() -> Unit)? = null
        set(value) {
            binding.title.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    var imageUrl: String? = null
        set(value) {
            binding.cardImage.loadUrl(value)
            field = value
        }

    var title: String?
        get() {
            return binding.title.text?.toString()
        }
        set(value) {
            binding.title.setText(value)
        }

    var action: String?
        get() {
            return binding.action.text?.toString()
        }
        set(value) {
            binding.action.setText(value)
        }

    var caption: String?
        get() {
            return binding.caption.text?.toString()
        }
        set(value) {
            binding.caption.setText(value)
        }

    var subtitle: String?
        get() {
            return binding.subtitle.text?.toString()
        }
        set(value) {
            binding.subtitle.setText(value)
        }

    init {
        // Takes the title and action texts present in the layout when the holder is built; later
        // title or action assignments do not change these descriptions.
        binding.title.contentDescription = title.orEmpty()
        binding.action.contentDescription = action.orEmpty()
        message = binding.root.context.getString(StringRes.card_default_message)
    }

    // Member extension: unqualified names resolve to the entity, so the holder's own properties are qualified.
    fun ContestEntity.bind() {
        this@CardViewHolder.message = message
        this@CardViewHolder.imageUrl = imageUrl
        this@CardViewHolder.caption = caption
        this@CardViewHolder.subtitle = subtitle
        this@CardViewHolder.action = action
        this@CardViewHolder.title = title
    }
}
