package com.bravatec.android.lib.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.max
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

open class WebViewNestedScrolling @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    /**
     * Reused for every move to avoid allocating. Index 0 holds x and index 1 holds y.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var lastMotionY = 0
    private var lastMotionX = 0
    /**
     * The total shift of this view in the window caused by nested scrolling during the current
     * gesture. It is reset on each ACTION_DOWN.
     */
    private var nestedYOffset = 0
    private var nestedXOffset = 0
    private var isBeingDragged = false

    private var velocityTracker: VelocityTracker? = null
    private var scroller: OverScroller? = null
    private var touchSlop = 0
    private var minimumVelocity = 0
    private var maximumVelocity = 0

    /*
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    private var activePointerId = INVALID_POINTER

    /**
     * Find out the horizontal range of the whole content of this scroll
     * view, which is the range over which this scroll view can be scrolled
     * horizontally.
     */
    val horizontalScrollRange: Int
        get() = computeHorizontalScrollRange()

    /**
     * Find out the vertical range of the whole content of this scroll view,
     * which is the range over which this scroll view can be scrolled
     * vertically.
     */
    val verticalScrollRange: Int
        get() = computeVerticalScrollRange()

    /**
     * [View]'s NestedScrollingChildHelper
     */
    private val childHelper: NestedScrollingChildHelper

    /**
     * Return whether nested scrolling is enabled for this [WebView].
     *
     * @return Whether nested scrolling is enabled
     */
    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled()
    }

    companion object {
        private const val INVALID_POINTER = -1
    }

    /**
     * Initilize the [WebViewNestedScrolling]
     */
    init {
        // Overscroll effects are turned off; edge handling is left to springBack and the nested
        // parent.
        overScrollMode = OVER_SCROLL_NEVER
        // Initilize the normal scroll view components
        initScrollView()

        // Initialize the nested scroll components
        childHelper = NestedScrollingChildHelper(this)
        // Must come after childHelper is assigned, because the override delegates to it.
        setNestedScrollingEnabled(true)
    }

    /**
     * End the action of dragging
     */
    private fun endDrag() {
        isBeingDragged = false

        recycleVelocityTracker()
        stopNestedScroll()
    }

    /**
     * Fling the scroll view
     *
     * @param velocityX The initial velocity in the X direction. Positive
     * numbers mean that the finger/cursor is moving right on the screen,
     * which means we want to scroll towards the left.
     * @param velocityY The initial velocity in the Y direction. Positive
     * numbers mean that the finger/cursor is moving down the screen,
     * which means we want to scroll towards the top.
     */
    private fun fling(velocityX: Int, velocityY: Int) {
        if (childCount > 0) {
            val height = height - paddingBottom - paddingTop
            val width = width - paddingStart - paddingEnd
            // The scroll limits come from the first child's size.
            val bottom: Int = getChildAt(0).height
            val right: Int = getChildAt(0).width

            // The scroll limits are the child's size minus the padded viewport, never below 0.
            // Overscroll is half the viewport on each axis. With a child height of 3000 and a
            // viewport of 1000, maxY is 2000 and overscroll is 500.
            scroller?.fling(
                scrollX,
                scrollY,
                velocityX,
                velocityY,
                0,
                max(0, right - width),
                0,
                max(0, bottom - height),
                width / 2,
                height / 2
            )

            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Fling the scroll view and dispatch this action to the nested scroll view
     *
     * @param velocityX The initial velocity in the X direction. Positive
     * numbers mean that the finger/cursor is moving right on the screen,
     * which means we want to scroll towards the left.
     * @param velocityY The initial velocity in the Y direction. Positive
     * numbers mean that the finger/cursor is moving down the screen,
     * which means we want to scroll towards the top.
     */
    private fun flingWithNestedDispatch(velocityX: Int, velocityY: Int) {
        // A fling is allowed when, on either axis, the position is not at an edge or the velocity
        // points away from that edge. At scrollY 0, a positive velocityY still counts, while a
        // negative one does not.
        val canFling = ((scrollY > 0
                || velocityY > 0) && (scrollY < verticalScrollRange || velocityY < 0)) || ((scrollX > 0
                || velocityX > 0) && (scrollX < horizontalScrollRange || velocityX < 0))

        // If the parent consumes the pre-fling, this view neither reports a fling nor flings
        // itself.
        if (!dispatchNestedPreFling(velocityX.toFloat(), velocityY.toFloat())) {
            dispatchNestedFling(velocityX.toFloat(), velocityY.toFloat(), canFling)
            if (canFling) {
                fling(velocityX, velocityY)
            }
        }
    }

    /**
     * Obtain a new [VelocityTracker] if required. Otherwise reset it to
     * initial state.
     */
    private fun initOrResetVelocityTracker() {
        // An existing tracker is cleared rather than re-obtained, so a fresh gesture reuses it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    /**
     * Initilize the normal scroll view objects
     */
    private fun initScrollView() {
        scroller = OverScroller(context)
        val configuration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumVelocity = configuration.scaledMinimumFlingVelocity
        maximumVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * Create a [VelocityTracker] if needed
     */
    private fun initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * Choose a new active pointer when the active one goes up
     *
     * @param ev The current motion event
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // The pointer index sits in the high byte of the action. For a second finger lifting, the
        // action is 0x0106, masking leaves 0x0100, and the shift gives 1.
        val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            lastMotionY = ev.getY(newPointerIndex).toInt()
            lastMotionX = ev.getX(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            // The cleared history belongs to the old pointer; keeping it would mix two fingers'
            // tracks into one velocity.
            velocityTracker?.clear()
        }
    }

    /**
     * Recycle the scrolling [VelocityTracker]
     */
    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        // Set to null so a recycled tracker is never used again; the next use obtains a new one.
        velocityTracker = null
    }

    /**
     * Add an [android.view.ViewTreeObserver.OnScrollChangedListener] to be
     * registered for this view.
     *
     * @param listener The [android.view.ViewTreeObserver.OnScrollChangedListener] to be registered.
     */
    fun addScrollListener(listener: ViewTreeObserver.OnScrollChangedListener) {
        viewTreeObserver.addOnScrollChangedListener(listener)
    }

    /**
     * Dispatch fling information to a cooperative nested scroll parent.
     *
     * This method should be used to indicate that a nested scrolling child has detected
     * suitable conditions for a fling. Generally this means that a touch scroll has ended with a
     * "fast" velocity in a given direction.
     *
     * If a nested scroll child view would normally fling but it is at the edge of its own content,
     * it can use this method to delegate the fling to its nested scrolling parent instead. The
     * parent may optionally consume the fling or observe a child fling.
     *
     * @param velocityX Horizontal velocity in pixels per second
     * @param velocityY Vertical velocity in pixels per second
     * @param consumed true if the child consumed the fling, false otherwise
     * @return true if the nested scrolling parent consumed or otherwise reacted to the fling
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    /**
     * Dispatch a fling to a nested scrolling parent before it is processed by this view.
     *
     * Nested pre-fling events are to nested fling events what touch intercept is to touch
     * and what pre-scroll is to scrolling events. This event allows a nested scrolling
     * parent to consume a fling event before it is processed by its nested scrolling child.
     *
     * @param velocityX Horizontal velocity in pixels per second
     * @param velocityY Vertical velocity in pixels per second
     * @return true if the parent consumed the fling event
     */
    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Dispatch one step of a nested scrolling operation to the nested scrolling parent.
     *
     * This method should be called right before a nested scrolling child applies scrolling
     * deltas to itself. This method will dispatch deltas to a nested scrolling parent before
     * this view applies them to itself, giving the parent an opportunity to scroll first.
     * Physics-driven views like [WebViewNestedScrolling] that perform scrolling using a Scroller
     * should pass the minimum allowed and maximum allowed deltas so that a nested scrolling
     * parent can scroll precisely.
     *
     * A nested scrolling parent may treat these values as booleans or may treat the delta as a
     * signal that the view has zero remaining scrolling distance in a given direction and may
     * disallow scrolling in either direction or both. If a nested scrolling parent consumes any
     * amount of the dxUnconsumed or dyUnconsumed parameters, it should indicate this by setting
     * the returned consumed[0] and/or consumed[1] values to a non-zero value.
     *
     * @param dx The x scrolling delta in pixels
     * @param dy The y scrolling delta in pixels
     * @param offsetInWindow The offset in pixels after nested scrolling representing
     * how much this view moved in scrolling.
     * @return true if the special scroll offset was consumed, false otherwise
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    /**
     * Dispatch one step of a nested scrolling operation to the nested scrolling parent.
     *
     * This method should be called right before a nested scrolling child applies scrolling
     * deltas to itself. This method will dispatch deltas to a nested scrolling parent before
     * this view applies them to itself, giving the parent an opportunity to scroll first.
     * Physics-driven views like [WebViewNestedScrolling] that perform scrolling using a Scroller
     * should pass the minimum allowed and maximum allowed deltas so that a nested scrolling
     * parent can scroll precisely.
     *
     * A nested scrolling parent may treat these values as booleans or may treat the delta as a
     * signal that the view has zero remaining scrolling distance in a given direction and may
     * disallow scrolling in either direction or both. If a nested scrolling parent consumes any
     * amount of the dxUnconsumed or dyUnconsumed parameters, it should indicate this by setting
     * the returned consumed[0] and/or consumed[1] values to a non-zero value.
     *
     * @param dxConsumed The amount of x that was consumed
     * @param dyConsumed The amount of y that was consumed
     * @param dxUnconsumed The amount of x that was unconsumed
     * @param dyUnconsumed The amount of y that was unconsumed
     * @param offsetInWindow The offset in pixels after nested scrolling representing
     * how much this view moved in scrolling.
     * @return true if the special scroll offset was consumed, false otherwise
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    /**
     * Return the nested scrolling axes of this view, which are always none
     */
    override fun getNestedScrollAxes(): Int {
        // As a parent, this view never takes part in nested scrolling on any axis.
        return SCROLL_AXIS_NONE
    }

    /**
     * Return whether this [WebViewNestedScrolling] has a nested scroll parent for the given
     * axis.
     *
     * A view's nested scroll parent is the closest ancestor to implement
     * [NestedScrollingParent] that is interested in receiving cooperative nested
     * scrolling operations during a gesture.
     *
     * [.startNestedScroll] will automatically find a cooperative parent, but it is still
     * often useful to know when no such parent exists.
     *
     * @return Whether the view has a nested scrolling parent
     */
    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    /**
     * Decide whether the [WebViewNestedScrolling] intercepts the touch event
     *
     * @param event: The current motion event
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Once a drag has started, every move is intercepted without running the checks below.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = event.y.toInt()
                lastMotionX = event.x.toInt()
                activePointerId = event.getPointerId(0)
                // Need to make sure we have no information about this
                // new touch event
                initOrResetVelocityTracker()
                velocityTracker?.addMovement(event)
                // Start of dragging if we fling (we haven't dragged yet)
                // will return false
                scroller?.computeScrollOffset()
                isBeingDragged = !(scroller?.isFinished ?: false)
                startNestedScroll(SCROLL_AXIS_HORIZONTAL or SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // If we're not dragging then check if we should
                // If active pointer id is invalid we cannot do anything
                if (activePointerId == INVALID_POINTER) {
                    return isBeingDragged
                }

                // Try to find the index of the current pointer if it was
                // valid, if not, do nothing
                val pointerIndex: Int = event.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return isBeingDragged
                }

                // Intialize the location of the x and y
                val y = event.getY(pointerIndex).toInt()
                val x = event.getX(pointerIndex).toInt()
                val yDiff: Int = abs(y - lastMotionY)
                val xDiff: Int = abs(x - lastMotionX)

                // If we're only scrolling horizontally
                if (xDiff > touchSlop && nestedScrollAxes and SCROLL_AXIS_HORIZONTAL == 0) {
                    isBeingDragged = true
                    lastMotionY = y
                    lastMotionX = x

                    initVelocityTrackerIfNotExists()
                    velocityTracker?.addMovement(event)

                    nestedYOffset = 0
                    nestedXOffset = 0
                    // Ancestors are told to stop intercepting, so the rest of the gesture stays
                    // with this view.
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else if (yDiff > touchSlop && nestedScrollAxes and SCROLL_AXIS_VERTICAL == 0) {
                    isBeingDragged = true
                    lastMotionY = y
                    lastMotionX = x

                    initVelocityTrackerIfNotExists()
                    velocityTracker?.addMovement(event)

                    nestedYOffset = 0
                    nestedXOffset = 0
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isBeingDragged = false
                activePointerId = INVALID_POINTER
                recycleVelocityTracker()
                // springBack returns true only when the position lies outside the range and an
                // animation back into range was started.
                if (scroller?.springBack(scrollX, scrollY, 0, horizontalScrollRange, 0, verticalScrollRange) == true) {
                    ViewCompat.postInvalidateOnAnimation(this)
                }
                stopNestedScroll()
            }
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(event)
            else -> Unit
        }

        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        return isBeingDragged
    }

    /**
     * Perform an action on touch
     *
     * @param event: The current motion event
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        initVelocityTrackerIfNotExists()

        // The velocity tracker is fed a copy shifted by the accumulated nested offsets, so
        // positions stay in a frame that does not move when a parent shifts this view. The copy
        // must be recycled before returning.
        val vtev = MotionEvent.obtain(event)

        val actionMasked: Int = event.action
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0
            nestedXOffset = 0
        }
        // The offset is applied before the switch so the copy starts out in the corrected frame.
        // The switch then adds any further shifts made during this event.
        vtev.offsetLocation(nestedXOffset.toFloat(), nestedYOffset.toFloat())
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch during a fling starts a drag at once, and the running fling is stopped
                // under the finger.
                isBeingDragged = !(scroller?.isFinished ?: false)
                if (isBeingDragged) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (scroller?.isFinished == false) {
                    scroller?.abortAnimation()
                }

                lastMotionY = event.y.toInt()
                lastMotionX = event.x.toInt()
                activePointerId = event.getPointerId(0)
                startNestedScroll(SCROLL_AXIS_HORIZONTAL or SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex: Int = event.findPointerIndex(activePointerId)
                if (activePointerIndex >= 0) {
                    val y = event.getY(activePointerIndex).toInt()
                    val x = event.getX(activePointerIndex).toInt()

                    // The delta is last minus current, so a finger moving up gives a positive
                    // deltaY, which scrolls the content down.
                    var deltaY: Int = lastMotionY - y
                    var deltaX: Int = lastMotionX - x

                    // The parent gets the first chance to scroll. Whatever it consumed is removed
                    // from the delta, and the view's shift in the window is added to the running
                    // nested offsets.
                    if (dispatchNestedPreScroll(deltaX, deltaY, scrollConsumed, scrollOffset)) {
                        deltaX -= scrollConsumed[0]
                        deltaY -= scrollConsumed[1]
                        vtev.offsetLocation(scrollOffset[0].toFloat(), scrollOffset[1].toFloat())
                        nestedYOffset += scrollOffset[1]
                        nestedXOffset += scrollOffset[0]
                    }

                    // The slop is taken off once, when dragging starts, so the content does not
                    // jump by the slop distance. With deltaY 30 and slop 8, the first scroll is
                    // 22.
                    if (!isBeingDragged && abs(deltaY) > touchSlop) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        isBeingDragged = true
                        if (deltaY > 0) {
                            deltaY -= touchSlop
                        } else {
                            deltaY += touchSlop
                        }
                        if (deltaX > 0) {
                            deltaX -= touchSlop
                        } else {
                            deltaX += touchSlop
                        }
                    }

                    if (!isBeingDragged && abs(deltaX) > touchSlop) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        isBeingDragged = true
                        if (deltaX > 0) {
                            deltaX -= touchSlop
                        } else {
                            deltaX += touchSlop
                        }
                    }

                    if (isBeingDragged) {
                        // Subtracting scrollOffset keeps the next delta from counting the movement
                        // caused by the view itself shifting in the window, rather than by the
                        // finger.
                        lastMotionX = x - scrollOffset[0]
                        lastMotionY = y - scrollOffset[1]

                        val oldY = scrollY
                        val oldX = scrollX
                        // oldY and oldX are read straight from scrollY and scrollX, so both
                        // scrolled deltas are zero here and the whole drag delta reaches the
                        // parent as unconsumed. The WebView's own scrolling of its content happens
                        // in super.onTouchEvent at the end.
                        val deltaScrollY = scrollY - oldY
                        val deltaScrollX = scrollX - oldX
                        val scrolledDeltaX: Int = deltaScrollX
                        val scrolledDeltaY: Int = deltaScrollY
                        val unconsumedX = deltaX - scrolledDeltaX
                        val unconsumedY = deltaY - scrolledDeltaY
                        if (dispatchNestedScroll(scrolledDeltaX, scrolledDeltaY, unconsumedX, unconsumedY, scrollOffset)) {
                            lastMotionX -= scrollOffset[0]
                            lastMotionY -= scrollOffset[1]
                            vtev.offsetLocation(scrollOffset[0].toFloat(), scrollOffset[1].toFloat())
                            nestedYOffset += scrollOffset[1]
                            nestedXOffset += scrollOffset[0]
                        }
                    }
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index: Int = event.actionIndex
                lastMotionY = event.getY(index).toInt()
                lastMotionX = event.getX(index).toInt()
                activePointerId = event.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(event)
                // Reads the position of whichever pointer is active after the lift, so the next
                // delta starts from that finger.
                lastMotionY = event.getY(event.findPointerIndex(activePointerId)).toInt()
                lastMotionX = event.getX(event.findPointerIndex(activePointerId)).toInt()
            }
            MotionEvent.ACTION_UP -> {
                if (isBeingDragged) {
                    val velocityTracker = velocityTracker
                    // A unit of 1000 gives pixels per second, capped at the platform maximum fling
                    // velocity.
                    velocityTracker?.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    // The velocity is read for the active pointer only, so a second finger does
                    // not skew the fling.
                    val yVelocity: Int = (velocityTracker?.getYVelocity(activePointerId) ?: 0f).toInt()
                    val xVelocity: Int = (velocityTracker?.getXVelocity(activePointerId) ?: 0f).toInt()

                    if (abs(yVelocity) > minimumVelocity || abs(xVelocity) > minimumVelocity) {
                        // Velocities are negated because a finger moving down gives a positive
                        // velocity, while the content should scroll toward the top.
                        flingWithNestedDispatch(-xVelocity, -yVelocity)
                    } else if (scroller?.springBack(scrollX, scrollY, 0, horizontalScrollRange, 0, verticalScrollRange) == true) {
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                }
                // Reset before endDrag so the next move without a fresh ACTION_DOWN finds no
                // active pointer.
                activePointerId = INVALID_POINTER
                endDrag()
            }
            MotionEvent.ACTION_CANCEL -> {
                // Spring-back on cancel only runs when a drag was in progress and a child exists.
                if (isBeingDragged && childCount > 0) {
                    if (scroller?.springBack(scrollX, scrollY, 0, horizontalScrollRange, 0, verticalScrollRange) == true) {
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                }
                activePointerId = INVALID_POINTER
                endDrag()
            }
            else -> Unit
        }
        // Added after the switch so this event's nested shifts are included. After ACTION_UP or
        // ACTION_CANCEL, the tracker was already recycled and nothing is added.
        velocityTracker?.addMovement(vtev)

        vtev.recycle()
        // The event is still passed to the WebView, which performs its own content scrolling and
        // click handling. Its result is returned.
        return super.onTouchEvent(event)
    }

    /**
     * Remove an [android.view.ViewTreeObserver.OnScrollChangedListener] from this view's
     * listeners.
     *
     * @param listener The [android.view.ViewTreeObserver.OnScrollChangedListener] to remove.
     */
    fun removeScrollListener(listener: ViewTreeObserver.OnScrollChangedListener) {
        viewTreeObserver.removeOnScrollChangedListener(listener)
    }

    /**
     * Enable or disable nested scrolling for this view.
     *
     *
     * If this property is set to true the view will be permitted to initiate nested
     * scrolling operations with a compatible parent view in the current hierarchy. If this
     * view does not implement nested scrolling this will have no effect. Disabling nested scrolling
     * while a nested scroll is in progress has the effect of [.stopNestedScroll] being called.
     *
     * @param enabled True to enable nested scrolling, false to disable
     *
     * @see .isNestedScrollingEnabled
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    /**
     * Begin a nestable scroll operation along the given axes.
     *
     * A view starting a nested scroll promises to abide by the following contract:
     *
     *
     * The view will call startNestedScroll upon initiating a scroll operation. In the case
     * of a multi-pointer gesture, this will happen once upon initial placement of the first pointer
     * at the beginning of the gesture. The *axes* parameter will provide information about
     * which axes should be considered for nesting; usually the set of axes that the view
     * can actually scroll along. The view must include the SCROLL_AXIS_VERTICAL flag to
     * react to auto-scrolling during drag operations.
     * If startNestedScroll returns true, a cooperative parent was found and will receive
     * offers of nested scrolling operations from this view. The returned boolean reflects the
     * same value as [.hasNestedScrollingParent], so if the view is interested in
     * tracking the presence or absence of a nesting parent it does not need to track the
     * result of startNestedScroll.
     * Each
     * [MotionEvent.ACTION_DOWN][android.view.MotionEvent.ACTION_DOWN]
     * event within a nested scroll gesture should result in a call to startNestedScroll,
     * though only the first call in a given gesture will have any effect.
     * During the course of a nested scrolling operation the view may call
     * [.dispatchNestedPreScroll] and [.dispatchNestedScroll]
     * to offer scroll events to any cooperating parent that implements from
     * [NestedScrollingParent] by passing appropriate consumption or remaining scroll
     * values to those calls. If either call returns true, the view should adjust its local
     * scrolling behavior in response.
     * Upon a gesture ending or change from auto-scrolling to manual gesture scrolling,
     * the
     * [MotionEvent.ACTION_UP][android.view.MotionEvent.ACTION_UP] or
     * [MotionEvent.ACTION_CANCEL][android.view.MotionEvent.ACTION_CANCEL]
     * event should result in a call to [.stopNestedScroll].
     *
     * @param axes Flags consisting of a combination of [.SCROLL_AXIS_HORIZONTAL]
     * and/or [.SCROLL_AXIS_VERTICAL].
     * @return true if a cooperative parent was found and nested scrolling has been enabled for
     * the current gesture.
     *
     * @see .stopNestedScroll
     * @see .dispatchNestedPreScroll
     * @see .dispatchNestedScroll
     * @see NestedScrollingParent
     */
    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    /**
     * Stop a nested scrolling operation.
     *
     * @see .startNestedScroll
     */
    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}
