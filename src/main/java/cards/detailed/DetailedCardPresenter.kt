/*
 * Binds a budget entry onto a detailed card held in a skeleton view holder, passing the content
 * view and a dimension offset to the base class. The bind extension fills the message, two
 * optional cost rows, the image and the title. Each setter writes straight into the bound views,
 * and a cost row is visible only while its value is non-null.
 */
package cards.detailed

import app.budget.BudgetCost
import app.budget3.BudgetEntity
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.DetailedCardBinding

internal class DetailedCardPresenter(private val binding: DetailedCardBinding) : SkeletonViewHolder(
    binding.root,
    binding.content,
    binding.root.resources.getDimensionPixelOffset(DimensRes.detailedCardOffset)
) {
    fun BudgetEntity.bind(isRetina: Boolean) {
        message = title
        // Each cost is copied into a BudgetCost from its title and value. A missing cost yields
        // null, which hides that row.
        firstDetail = estimatedCost?.let { BudgetCost(it.title, it.value) }
        secondDetail = finalCost?.let { BudgetCost(it.title, it.value) }
        // Prefer the retina image when requested, falling back to the original one
        imageUrl = if (isRetina) backgroundRetina ?: backgroundOriginal else backgroundOriginal
        this@DetailedCardPresenter.title = buttonTitle
    }

    var title: String? = null
        set(title) {
            field = title

            binding.titleText.text = title
        }

    init {
        message = binding.root.context.getString(StringRes.detailedCardMessage)
    }

    var firstDetail: BudgetCost? = null
        set(firstDetail) {
            field = firstDetail

            with(binding.firstDetailLayout) {
                firstDetail?.let {
                    valueText.text = it.value
                    labelText.text = it.label
                    // Accessibility services read the label and value as one phrase; for example,
                    // label Estimated and value 40 give "Estimated: 40".
                    root.contentDescription = "${it.label}: ${it.value}"
                }
                // On null the old texts stay in the views, but the row is hidden.
                root.visibleOrGone(firstDetail != null)
            }
        }

    var secondDetail: BudgetCost? = null
        set(secondDetail) {
            field = secondDetail

            with(binding.secondDetailLayout) {
                secondDetail?.let {
                    valueText.text = it.value
                    labelText.text = it.label
                    root.contentDescription = "${it.label}: ${it.value}"
                }
                // The same rule applies as for the first row: null keeps the stale texts and hides
                // the layout.
                root.visibleOrGone(secondDetail != null)
            }
        }

    var imageUrl: String? = null
        set(imageUrl) {
            field = imageUrl

            imageUrl?.let {
                // A null URL skips loading, so the previously loaded image stays visible.
                binding.image.loadUrl(it)
            }
        }

    var onTapAction: (() -> Unit)? = null
        set(onTapAction) {
            field = onTapAction

            binding.content.addAnimationWhenTapWithAction { onTapAction?.invoke() }
        }
}
