/*
 * Keeps a home screen's header in step with a bottom sheet. A BottomSheetBehavior callback passes
 * each slide offset to applySlideOffset, which resizes the background image and moves the
 * countdown view. The same callback calls updateToolbarFade, which blends the toolbar colors.
 * setup must run first: it stores the views and registers the callback and listeners. The root's
 * layout listener then derives the peek height, collapsedOffset, slideRange and expandedHeight
 * from the root height. State changes and scroll events write flags to the two view models, and
 * release drops the view models and behavior, so their null-safe calls then do nothing.
 */
package app.bottomsheet

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import app.keyboard.SoftInputHandler
import app.ui.gesture.DimenResources

import com.google.android.material.bottomsheet.BottomSheetBehavior

import net.wellavik.launcher.presentation.base.widget.FixBottomSheetBehavior

import kotlin.math.abs

class BottomSheetController(
        private var sharedViewModel: app.card.state.HomeScreenViewModel?,
        private var homeViewModel: app.countdown.HomeScreenViewModel?,
        private val keyboardUtils: SoftInputHandler
) {
    /**
     * Cast in setup, so the container's behavior must be a FixBottomSheetBehavior or the cast
     * throws.
     */
    private var behavior: FixBottomSheetBehavior<FrameLayout>? = null
    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var backgroundImage: ImageView? = null
    private var countdownView: View? = null
    /**
     * Share of the root height used as peek height; collapsedFraction is always its complement,
     * the sheet's top offset when collapsed.
     */
    private var expandedFraction = 0.6f
    private var collapsedFraction = 1f - expandedFraction
    /**
     * Geometry derived from the root height, for example root 2000 px, fraction 0.6 and padding
     * 16: collapsedOffset ≈ 800, slideRange ≈ 1200, expandedHeight ≈ 832 (toInt truncates, so
     * float rounding can lose a pixel).
     */
    private var collapsedOffset = 0
    private var slideRange = 0
    private var expandedHeight = 0
    /**
     * Countdown Y above which a slide snaps the header back instead of following the sheet.
     */
    private var scrollThreshold = 0f
    private var paddingOffset = 0
    /**
     * Stays false until one layout pass runs with the keyboard hidden, which forces that first
     * measurement.
     */
    private var layoutSettled = false
    /**
     * Sheet top in root pixels, recomputed on every slide.
     */
    private var currentOffset = 0
    /**
     * Set while the snap-back animation runs; slide updates are ignored until the sheet top rises
     * to the countdown's bottom edge.
     */
    private var animating = false
    /**
     * Set by hideSheet and collapseIfExpanded; cleared only when handleStateChange sees hidden or
     * collapsed.
     */
    private var scrollBlocked = false
    /**
     * Chooses which flag a collapse sets in handleStateChange.
     */
    private var closeRequested = false
    /**
     * Consumed by the first slide callback after hideSheet from the expanded state.
     */
    private var restoreExpanded = false
    private var animationDuration = 200L

    fun setup(
            context: Context,
            mainContainer: FrameLayout,
            mainView: View,
            countdown: View,
            bgImageView: ImageView,
            toolbar: View,
            toolbarTitleView: TextView,
            toolbarSubtitleView: TextView,
            messageView: ImageView,
            mainArrow: ImageView,
            bottomSheet: NestedScrollView,
            rvCards: RecyclerView
    ) {
        // Any result other than the default ratio gives a taller peek (0.64 instead of 0.6).
        expandedFraction = if (Lazy.useDefaultRatio(context)) 0.6f else 0.64f
        collapsedFraction = 1f - expandedFraction
        scrollView = bottomSheet
        this.recyclerView = rvCards
        this.backgroundImage = bgImageView
        countdownView = countdown
        behavior = BottomSheetBehavior.from(mainContainer) as FixBottomSheetBehavior<FrameLayout>
        behavior?.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        applySlideOffset(slideOffset, mainView)
                        updateToolbarFade(
                                bottomSheet,
                                toolbar,
                                toolbarTitleView,
                                toolbarSubtitleView,
                                messageView,
                                mainArrow
                        )
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        handleStateChange(newState)
                    }
                }
        )
        // Read once here, so later changes to this value do not reach the listeners.
        val noMarried = homeViewModel?.getViewState()?.noMarriedState()?.getValue()
        setupListeners(context, mainView, noMarried)
    }

    private fun setupListeners(context: Context, root: View, noMarried: Boolean?) {
        paddingOffset = context.resources.getDimensionPixelSize(DimenResources.countdownMargin)
        // Runs on the first layout with the keyboard hidden, then whenever the height changes from
        // a non-zero old height. Layouts while the keyboard is visible are skipped, so the
        // shrunken height never becomes the geometry.
        root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val shouldLayout =
                    (hasHeightChanged(oldTop, oldBottom) && hasSizeChanged(oldTop, oldBottom, top, bottom)) || !layoutSettled
            if (shouldLayout) {
                if (!keyboardUtils.isKeyboardVisible(root)) {
                    layoutSettled = true
                    behavior?.setPeekHeight((root.height * expandedFraction).toInt())
                    collapsedOffset = (root.height * collapsedFraction).toInt()
                    slideRange = root.height - collapsedOffset
                    expandedHeight = collapsedOffset + paddingOffset * 2
                    applyContainerHeight(expandedHeight)
                    updateCountdownPosition(root, noMarried)
                    // The sheet starts collapsed, so the offset starts there too.
                    currentOffset = collapsedOffset
                }
            }
        }
        // Repositions the countdown when its own height changes, because its Y depends on that
        // height.
        countdownView?.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (hasSizeChanged(oldTop, oldBottom, top, bottom)) {
                updateCountdownPosition(root, noMarried)
            }
        }
        scrollView?.setOnScrollChangeListener(
                object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(
                            v: NestedScrollView,
                            scrollX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int
                    ) {
                        // Set on every scroll, whatever the sheet state.
                        sharedViewModel?.isOnline?.setValue(true)
                        if (homeViewModel != null &&
                                        BottomSheetBehavior.STATE_EXPANDED == behavior?.state
                        ) {
                            // Reaching the top while scrolling upward in the expanded sheet
                            // collapses it.
                            if (scrollY == 0 && scrollY < oldScrollY) {
                                collapseIfExpanded()
                            }
                            homeViewModel?.getViewState()?.scrollEnd()?.setValue(false)
                            if (v.childCount > 0) {
                                val child = v.getChildAt(v.childCount - 1)
                                // Zero when the last child's bottom meets the visible bottom,
                                // meaning the end is reached.
                                val diff = child.bottom - (v.height + v.scrollY)
                                homeViewModel
                                        ?.getViewState()
                                        ?.scrollEnd()
                                        ?.setValue(diff == 0)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Views and listeners stay attached; only the view models and behavior are dropped.
     */
    fun release() {
        sharedViewModel = null
        homeViewModel = null
        behavior = null
    }

    private fun updateCountdownPosition(root: View, noMarried: Boolean?) {
        countdownView?.let {
            // Places the countdown so its bottom sits paddingOffset above the background image's
            // bottom edge.
            it.y = (backgroundImage!!.layoutParams.height - it.height - paddingOffset).toFloat()
        }
        scrollThreshold = (root.height * computeExpansionFactor(noMarried)).toFloat()
    }

    /**
     * Maps the behavior's offset (0 to 1 from collapsed to expanded, -1 to 0 from hidden to
     * collapsed) to currentOffset. For example, with collapsedOffset 800 and slideRange 1200, an
     * offset of 0.5 gives 400 and -0.5 gives 1400. The header then either follows the sheet or
     * snaps back.
     */
    private fun applySlideOffset(slideOffset: Float, root: View) {
        currentOffset =
                when {
                    slideOffset >= 1.0f -> 0
                    slideOffset <= -1.0f -> root.height
                    slideOffset > 0 -> (collapsedOffset - collapsedOffset * slideOffset).toInt()
                    slideOffset < 0 -> collapsedOffset + (slideRange * abs(slideOffset)).toInt()
                    else -> collapsedOffset
                }
        // After hiding from the expanded state, the first slide only restores the collapsed-layout
        // header and skips the tracking below.
        if (restoreExpanded) {
            restoreExpanded = false
            countdownView?.visibility = View.VISIBLE
            countdownView?.y = (expandedHeight - countdownView!!.height - paddingOffset).toFloat()
            applyContainerHeight(expandedHeight)
            return
        }
        if (animating ||
                        !isAcceptedState(behavior?.state) ||
                        scrollBlocked
        ) {
            // The animating flag ends once the sheet top rises to the countdown's bottom minus
            // padding.
            val stopAnim = currentOffset <= (countdownView!!.y + countdownView!!.height - paddingOffset)
            if (stopAnim) {
                animating = false
            }
            return
        }
        countdownView?.visibility = if (slideOffset >= 1.0f) View.INVISIBLE else View.VISIBLE
        // Keeps the countdown's bottom paddingOffset below the sheet top.
        val targetY = (currentOffset - countdownView!!.height + paddingOffset).toFloat()
        if (targetY > scrollThreshold) {
            // Past the threshold the countdown snaps back to its expanded position
            animating = true
            countdownView
                    ?.animate()
                    ?.y((expandedHeight - countdownView!!.height - paddingOffset).toFloat())
                    ?.setDuration(animationDuration)
            // Animates the image height from its current value back to expandedHeight in step with
            // the countdown's animation.
            val animator = ValueAnimator.ofInt(backgroundImage!!.height, expandedHeight)
                    .setDuration(animationDuration)
            animator.addUpdateListener { applyAnimatedHeight(it) }
            AnimatorSet().apply {
                play(animator)
                start()
            }
            return
        }
        countdownView?.y = targetY
        // The image extends paddingOffset beyond the sheet top, matching the expandedHeight
        // formula.
        applyContainerHeight(currentOffset + paddingOffset * 2)
    }

    private fun updateToolbarFade(
            bottomSheet: View,
            toolbar: View,
            toolbarTitle: TextView,
            toolbarSubtitle: TextView,
            messagesIcon: ImageView,
            arrowIcon: ImageView
    ) {
        // Fades across one toolbar height: fully tinted while the sheet top is above one toolbar
        // height, clear beyond two. For example, with a 100 px toolbar and the sheet at y 150,
        // alpha is 0.5.
        val range = toolbar.height * 2
        val span = range - toolbar.height
        when {
            bottomSheet.y < toolbar.height -> {
                tintToolbarBackground(1.0f, toolbar)
                tintToolbarText(1.0f, toolbarTitle, toolbarSubtitle)
                tintMessagesIcon(1.0f, messagesIcon)
                tintArrowIcon(1.0f, arrowIcon)
            }
            bottomSheet.y < range -> {
                val alpha = (range - bottomSheet.y) / nonZeroOrOne(span)
                tintToolbarBackground(alpha, toolbar)
                tintToolbarText(alpha, toolbarTitle, toolbarSubtitle)
                tintMessagesIcon(alpha, messagesIcon)
                tintArrowIcon(alpha, arrowIcon)
            }
            else -> {
                tintToolbarBackground(0.0f, toolbar)
                tintToolbarText(0.0f, toolbarTitle, toolbarSubtitle)
                tintMessagesIcon(0.0f, messagesIcon)
                tintArrowIcon(0.0f, arrowIcon)
            }
        }
    }

    /**
     * Guards the division for a toolbar measured at zero height.
     */
    private fun nonZeroOrOne(denominator: Int) = if (denominator == 0) 1 else denominator

    // Interpolates each ARGB channel separately
    private fun blendColor(fraction: Float, startValue: Int, endValue: Int): Int {
        fun channel(shift: Int): Int {
            val start = (startValue shr shift) and 0xFF
            val end = (endValue shr shift) and 0xFF
            // For example, transparent to white at 0.5 gives 127 in every channel, that is
            // 0x7F7F7F7F; toInt truncates toward the start value.
            return start + ((end - start) * fraction).toInt()
        }
        return (channel(24) shl 24) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }

    private fun tintToolbarBackground(slideOffset: Float, toolbar: View) {
        toolbar.setBackgroundColor(blendColor(slideOffset, Color.TRANSPARENT, Color.WHITE))
    }

    private fun tintToolbarText(slideOffset: Float, toolbarTitle: TextView, toolbarSubtitle: TextView) {
        toolbarTitle.setTextColor(blendColor(slideOffset, Color.TRANSPARENT, Color.BLACK))
        toolbarSubtitle.setTextColor(blendColor(slideOffset, Color.TRANSPARENT, Color.GRAY))
        // True only at fraction 1.0, since any smaller fraction leaves the alpha below 255 and the
        // color no longer equals BLACK.
        homeViewModel?.getViewState()?.setTitleDark(toolbarTitle.currentTextColor == Color.BLACK)
    }

    private fun tintMessagesIcon(slideOffset: Float, messagesIcon: ImageView) {
        messagesIcon.setColorFilter(
                blendColor(slideOffset, Color.WHITE, Color.BLACK),
                PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun tintArrowIcon(slideOffset: Float, arrowIcon: ImageView) {
        arrowIcon.setColorFilter(
                blendColor(slideOffset, Color.WHITE, Color.BLACK),
                PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun applyAnimatedHeight(animator: ValueAnimator) {
        applyContainerHeight(animator.animatedValue as Int)
    }

    /**
     * Hidden and collapsed end any scroll block; the view-model flags are written only when the
     * state differs from the one stored in tabLimit.
     */
    private fun handleStateChange(newState: Int) {
        if (isHiddenOrCollapsedState(newState)) {
            clearScrollBlock()
        }
        if (isHiddenOrCollapsedState(newState)) {
            val previousTab = sharedViewModel?.tabLimit?.getValue()
            // With no shared view model the stored state can't be compared, so the flags are
            // written every time.
            if (sharedViewModel == null || previousTab == null || newState != previousTab) {
                sharedViewModel?.tabLimit?.setValue(newState)
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> homeViewModel?.getViewState()?.hiddenFlag()?.setValue(true)
                    BottomSheetBehavior.STATE_COLLAPSED ->
                            if (closeRequested) {
                                homeViewModel?.getViewState()?.collapsedFlag()?.setValue(true)
                            } else {
                                homeViewModel?.getViewState()?.hiddenFlag()?.setValue(false)
                            }
                }
            }
        }
        // On every collapse, the scroll and header return to their collapsed layout.
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            resetScroll()
            applyContainerHeight(expandedHeight)
            countdownView?.y = (expandedHeight - countdownView!!.height - paddingOffset).toFloat()
        }
        // The countdown is hidden only while the sheet is fully expanded.
        countdownView?.visibility =
                if (BottomSheetBehavior.STATE_EXPANDED != newState) View.VISIBLE else View.INVISIBLE
    }

    private fun applyContainerHeight(newHeight: Int = expandedHeight) {
        backgroundImage?.layoutParams?.height = newHeight
        backgroundImage?.requestLayout()
    }

    /**
     * False gives 0.6 of the root height; true or null gives 0.65.
     */
    private fun computeExpansionFactor(noMarried: Boolean?) = if (noMarried == false) 0.6 else 0.65

    fun hideSheet() {
        // Remembers the expanded state so the next slide restores the header; the block keeps
        // slide updates from moving it while hiding.
        restoreExpanded = BottomSheetBehavior.STATE_EXPANDED == behavior?.state
        blockScroll()
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun isSheetHidden(): Boolean = BottomSheetBehavior.STATE_HIDDEN == behavior?.state

    fun isExpanded(): Boolean = BottomSheetBehavior.STATE_EXPANDED == behavior?.state

    fun expand() {
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() = collapseSheet(false)

    fun toggle() = if (isExpanded()) collapse() else expand()

    /**
     * Puts the header back at its collapsed-sheet layout (the image's height and the countdown
     * above its edge); with [collapse] the sheet collapses too.
     */
    fun resetHeader(collapse: Boolean) {
        // Collapses without setting the flag that closeRequested selects.
        if (collapse) collapseSheet(false)
        applyContainerHeight(expandedHeight)
        countdownView?.let { it.y = (expandedHeight - it.height - paddingOffset).toFloat() }
    }

    /**
     * The argument is stored in closeRequested and read when the collapse state arrives.
     */
    fun collapseSheet(pencilHasToGone: Boolean) {
        resetScroll()
        closeRequested = pencilHasToGone
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        applyContainerHeight(expandedHeight)
    }

    fun collapseIfExpanded() {
        // Slide tracking is blocked unless the sheet is already expanded; it collapses in either
        // case.
        if (BottomSheetBehavior.STATE_EXPANDED != behavior?.state) {
            blockScroll()
        }
        collapseSheet(false)
    }

    private fun resetRecyclerScroll() {
        recyclerView?.scrollTo(0, 0)
    }

    private fun resetScroll() {
        // Posted so the recycler's reset runs after any pending layout.
        recyclerView?.post { resetRecyclerScroll() }
        scrollView?.parent?.requestChildFocus(scrollView, scrollView)
        scrollView?.fullScroll(View.FOCUS_UP)
        scrollView?.scrollY = 0
        scrollView?.scrollTo(0, 0)
    }

    fun focusScrollView() {
        scrollView?.parent?.requestChildFocus(scrollView, scrollView)
        // Scrolls to the bottom, unlike resetScroll.
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    private fun isHiddenOrCollapsedState(state: Int?) =
            (state != null && BottomSheetBehavior.STATE_HIDDEN == state) ||
                    (state != null && BottomSheetBehavior.STATE_COLLAPSED == state)

    /**
     * Slide tracking runs for any state other than hidden or collapsed, including the states while
     * the sheet moves.
     */
    private fun isAcceptedState(state: Int?) =
            state == null ||
                    BottomSheetBehavior.STATE_HIDDEN != state &&
                    BottomSheetBehavior.STATE_COLLAPSED != state

    /**
     * Called with the old bounds, so it tests that the view had a non-zero height before.
     */
    private fun hasHeightChanged(top: Int, bottom: Int) = bottom - top != 0

    private fun hasSizeChanged(topWas: Int, bottomWas: Int, top: Int, bottom: Int) =
            bottomWas - topWas != bottom - top

    private fun blockScroll() {
        scrollBlocked = true
    }

    private fun clearScrollBlock() {
        scrollBlocked = false
    }
}
