/*
 * Shows a guest-app card as either an empty-card view or a detail section with a styled
 * description, an icon, a button and a list of item rows. bindDetail feeds an entity through the
 * setters. Each setter writes its value into both views, and setItems then picks which view to
 * show. The state override moves spacing between the skeleton and the content. setOnCardClick
 * sends the empty card, the detail button and every item row to one callback.
 */
package app.home.card2

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.ViewGroup
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import app.card.state.ScreenState
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.HomeCardBinding
import form.list.FormOptionsAdapter
import guests.GuestsAppEntity
import guests.GuestsAppItemEntity

internal class HomeCardHolder(
    viewBinding: HomeCardBinding
) : SkeletonViewHolder(viewBinding.root, viewBinding.content, viewBinding.root.resources.getDimensionPixelOffset(DimensRes.skeletonOffset)) {

    private val binding = viewBinding

    private val adapter = FormOptionsAdapter()

    private var items: List<GuestsAppItemEntity> = emptyList()
    private var onCardClick: (() -> Unit)? = null

    private var title: CharSequence? = null
        set(value) {
            binding.emptyCard.text = value?.toString().orEmpty()
            binding.detailText.text = value
            field = value
        }

    private var imageUrl: String? = null

    private var buttonText: String? = null

    init {
        with(viewBinding.detailRecycler) {
            adapter = this@HomeCardHolder.adapter
            addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(DimensRes.itemSpacing))
        }
        // Gives the inherited message a value before any entity is bound; bindDetail overwrites
        // it.
        message = viewBinding.root.context.getString(StringRes.homeCardMessage)
    }

    private fun setSectionsVisible(value: Boolean) {
        binding.detail.visibleOrGone(value)
        binding.emptyCard.visibleOrGone(!value)
    }

    override var state: ScreenState
        get() = super.state
        set(value) {
        super.state = value

        // Inside with, this@with is the Boolean. Loading gives the skeleton no bottom margin and
        // the content a contentSpacing top padding, and any other state swaps the two.
        with(value == ScreenState.Loading) {
            binding.skeleton.root.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                val bottomMargin = if (this@with) 0 else binding.root.resources.getDimensionPixelOffset(DimensRes.contentSpacing)
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin)
                layoutParams = params
            }
            binding.content.apply {
                val topMargin = if (this@with) binding.root.resources.getDimensionPixelOffset(DimensRes.contentSpacing) else 0

                setPadding(paddingLeft, topMargin, paddingRight, paddingBottom)
            }
        }
    }

    /**
     * This is a member extension, so unqualified names resolve against the GuestsAppEntity
     * receiver before the holder's own members.
     */
    fun GuestsAppEntity.bindDetail(isRetina: Boolean) {
        message = title
        setTitleText(
            SpannableStringBuilder()
                .apply {
                    val start = length
                    val style = StyleSpan(Typeface.BOLD)
                    append(boldDescription)
                    // The builder starts empty, so boldDescription "New" with description "Try it"
                    // gives "New\nTry it" with bold over 0 to 3. The exclusive end leaves the
                    // newline unbolded. An empty boldDescription uses description alone.
                    setSpan(style, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append('\n')
                    append(description)
                }
                .takeIf { boldDescription.isNotEmpty() } ?: description
        )
        // The retina URL is used only when isRetina is true and that URL is non-null; otherwise
        // originalImageUrl is used.
        setImageUrl((if (isRetina) retinaImageUrl else null) ?: originalImageUrl)
        setButtonText(linkTitle)
        setItems(items)
    }

    fun setButtonText(value: String?) {
        binding.emptyCard.buttonText = value
        binding.detailButton.text = value
        buttonText = value
    }

    fun setImageUrl(value: String?) {
        binding.emptyCard.imageUrl = value
        binding.detailAppIcon.loadUrl(value)
        imageUrl = value
    }

    fun setItems(value: List<GuestsAppItemEntity>) {
        // A non-empty list shows the detail section and hides the empty card; an empty list does
        // the reverse.
        setSectionsVisible(value.isNotEmpty())
        adapter.setItems(value)
        adapter.notifyDataSetChanged()
        // Returns to the first row so a newly bound list does not open mid-scroll.
        binding.detailRecycler.scrollToPosition(0)

        items = value
    }

    fun setOnCardClick(value: (() -> Unit)?) {
        // A null value still attaches the listeners, and they then do nothing.
        binding.emptyCard.addAnimationWhenTapWithAction { value?.invoke() }
        binding.detailButton.setSafeOnClickListener { value?.invoke() }
        adapter.onItemClick = { value?.invoke() }
        onCardClick = value
    }

    fun setTitleText(value: CharSequence?) {
        title = value
    }

}
