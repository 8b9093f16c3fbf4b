/*
 * Binds a vendor-list holder to a MyVendors entity and drives its progress display. bindEntity
 * sets the title, items and bar range, then sets the subtitle and starts a count-up. The animator
 * is kept on the holder, so each new bind cancels the previous one first.
 */
package app.ui.vendorlist

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import vendors.MyVendors
import app.ui.gesture.StringResources

fun VendorListViewHolder.bindEntity(entity: MyVendors, action: (() -> Unit)?) {
    setPrimaryAction(action)
    setTitle(entity.title)
    // Max is assigned before progress so the bar does not clamp the new count to an older, smaller
    // max.
    max = entity.total
    progress = entity.hired
    // An empty vendor list leaves the adapter's earlier items in place.
    if (entity.vendors.isNotEmpty()) {
        setItems(entity.vendors)
        refreshAdapter()
    }

    bindProgressText(progress, max)
    animateProgress(progress, max)
}

fun VendorListViewHolder.animateProgress(current: Int, max: Int) {
    progressAnimator?.cancel()
    val view = itemView
    val context = view.context ?: return
    // For 3 hired out of 10, the bar and the text count from 0 up to 3 over one second. A count of
    // zero skips the animation and resets both.
    if (current > 0) {
        val valueAnimator = ValueAnimator.ofInt(0, progress)
        valueAnimator.duration = 1_000
        valueAnimator.addUpdateListener({ onProgressAnimationUpdate(current, this, context, max, it) })
        progressAnimator = valueAnimator
        valueAnimator.start()
    } else {
        bindProgressText(0, max)
        binding.pbProgress.progress = 0
    }
}

private fun onProgressAnimationUpdate(current: Int, holder: VendorListViewHolder, context: Context, max: Int, animator: ValueAnimator) {
    val value = animator.animatedValue as Int
    holder.binding.tvProgress.text = context.getString(StringResources.progressCount, value, max)
    holder.binding.pbProgress.progress = value
}

fun VendorListViewHolder.bindProgressText(progress: Int, max: Int) {
    val view = itemView
    val context = view.context ?: return
    val resources = context.resources ?: return
    // At zero, the subtitle is the progress title, a space and then the count, with only the title
    // in bold.
    if (progress.equals(0)) {
        // Nothing done yet: show the label in bold ahead of the count
        val text = resources.getString(StringResources.progressTitle)
        val count = resources.getString(StringResources.progressCount, progress, max)
        val textComplete = "$text $count"
        val firstBold = SpannableStringBuilder(textComplete)
        val textStart = textComplete.indexOf(text)
        val textEnd = textStart + text.length
        firstBold.setSpan(StyleSpan(Typeface.BOLD), textStart, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setStyledSubtitle(firstBold)
    } else {
        setSubtitle(resources.getString(StringResources.progressCount, progress, max))
    }
}
