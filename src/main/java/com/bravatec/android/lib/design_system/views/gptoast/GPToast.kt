/*
 * Shows banner messages inside a ViewGroup the caller passes in, one at a time, each dismissing
 * itself. show wraps each non-empty message in a GPToastEntity and appends it to a shared queue
 * whose head is the toast currently on screen. prepare inflates a GpToastBinding, styles it from
 * the GPToastType and the optional action, and adds it to the parent. fadeIn, keep, fadeOut and
 * remove then chain through animator and handler callbacks. remove drops the head and starts the
 * next entry, so toasts never overlap.
 */
package com.bravatec.android.lib.design_system.views.gptoast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import com.bravatec.android.lib.design_system.databinding.GpToastBinding
import com.bravatec.android.lib.design_system.extension.color
import com.bravatec.android.lib.design_system.extension.drawable
import com.bravatec.android.lib.design_system.extension.getColor
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastAction
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastEntity
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import java.util.concurrent.ConcurrentLinkedQueue

class GPToast private constructor() {

    companion object {

        /**
         * After its 400 ms fade-in a toast stays fully visible for 4000 ms and then fades out over
         * 600 ms, so an untouched toast lasts about 5000 ms.
         */
        private const val TOAST_DURATION: Long = 4000L

        private const val FADE_IN_DURATION: Long = 400L
        private const val FADE_OUT_DURATION: Long = 600L

        /**
         * Shared by all callers; the head stays in the queue while it is displayed and is polled
         * only in remove, once its view has left the parent.
         */
        private val queue: ConcurrentLinkedQueue<GPToastEntity> by lazy {
            ConcurrentLinkedQueue()
        }

        fun show(parent: ViewGroup,
                 type: GPToastType = GPToastType.Default,
                 message: String,
                 action: GPToastAction? = null) {
            // Empty messages are dropped and never enter the queue.
            if (message.isNotEmpty()) {
                GPToastEntity(parent, type, message, action).also {
                    queue.add(it)
                    // A size of 1 means the queue was empty before this add, so nothing is showing
                    // and this entry starts now. Example: three quick calls show only the first,
                    // and remove brings up the other two in order.
                    if (queue.size == 1) {
                        queue.peek()?.let { newToastEntity ->
                            prepare(newToastEntity)
                        }
                    }
                }
            }
        }

        private fun prepare(toastEntity: GPToastEntity) {
            // The binding is inflated without a parent; it is attached later in show(binding,
            // parent).
            GpToastBinding.inflate(
                LayoutInflater.from(
                    toastEntity.parent.context
                )
            ).also {
                prepare(it, toastEntity)
            }
        }

        private fun prepare(binding: GpToastBinding, toastEntity: GPToastEntity) {
            prepareWidth(binding, toastEntity.type)
            prepareBackground(binding, toastEntity.parent, toastEntity.type)
            prepareIcon(binding, toastEntity.parent, toastEntity.type)
            prepareMessage(binding, toastEntity.message, toastEntity.type)
            prepareAction(binding, toastEntity.action, toastEntity.type)
            // When an action is present, this hides the icon and aligns the message to the start,
            // overriding what prepareIcon set.
            if (toastEntity.action != null) {
                prepareWidth(binding)
            }
            show(binding, toastEntity.parent)
        }

        private fun prepareWidth(binding: GpToastBinding, type: GPToastType) {
            // Only Custom types set the width, and only when the container sits in a FrameLayout,
            // since FrameLayout params are used. fullWidth true gives MATCH_PARENT, false gives
            // WRAP_CONTENT, and the height is always WRAP_CONTENT.
            if (type is GPToastType.Custom && binding.container.parent is FrameLayout) {
                binding.container.layoutParams =
                    FrameLayout.LayoutParams(if (type.fullWidth) MATCH_PARENT else WRAP_CONTENT, WRAP_CONTENT)
            }
        }

        private fun prepareBackground(binding: GpToastBinding, parent: ViewGroup, type: GPToastType) {
            binding.content.apply {
                setBackgroundColor(getColor(type.backgroundColor))
                // A tap starts the fade-out at once, but the timer from keep still fires later and
                // calls fadeOut on the same view.
                setSafeOnClickListener {
                    fadeOut(binding.root, parent)
                }
            }
        }

        private fun prepareIcon(binding: GpToastBinding, parent: ViewGroup, type: GPToastType) {
            // If the type's icon resource yields no drawable, the icon view is hidden. Otherwise
            // SRC_IN tints it so only the content color shows.
            parent.context.drawable(type.iconResId)?.let {
                binding.icon.apply {
                    visible()
                    setImageDrawable(it)
                    setColorFilter(getColor(type.contentColor), PorterDuff.Mode.SRC_IN)
                }
            } ?: run {
                binding.icon.gone()
            }
        }

        private fun prepareMessage(binding: GpToastBinding, message: String, type: GPToastType) {
            binding.message.apply {
                this.text = message
                setTextColor(getColor(type.contentColor))
            }
        }

        private fun prepareAction(binding: GpToastBinding, action: GPToastAction?, type: GPToastType) {
            action?.let { toastAction ->
                binding.actionContainer.apply {
                    visible()
                    // This listener does not start a fade-out itself, so the toast still leaves on
                    // its timer.
                    setSafeOnClickListener {
                        toastAction.onActionClicked()
                    }
                }
                binding.action.apply {
                    text = toastAction.text
                    setTextColor(getColor(type.contentColor))
                }
                binding.actionLine.apply {
                    // Resolved through the root's context by the local getColor(binding, ...)
                    // helper.
                    setBackgroundColor(getColor(binding, type.contentColor))
                }
            } ?: run {
                binding.actionContainer.gone()
            }
        }

        private fun prepareWidth(binding: GpToastBinding) {
            binding.icon.gone()
            (binding.message.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_START)
        }

        private fun show(binding: GpToastBinding, parent: ViewGroup) {
            parent.addView(binding.root)
            fadeIn(binding.root, parent)
        }

        private fun fadeIn(view: View, parent: ViewGroup) {
            // Alpha drops to 0 before the animator starts, so the view, already added by show,
            // does not flash at full opacity.
            view.alpha = 0f
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = FADE_IN_DURATION
                addUpdateListener {
                    view.alpha = it.animatedValue as Float
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The hold timer starts only once the fade-in has finished.
                        keep(view, parent)
                    }
                })
                start()
            }
        }

        private fun keep(view: View, parent: ViewGroup) {
            // Posted on the main looper, so the fade-out runs on the UI thread after
            // TOAST_DURATION.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    fadeOut(view, parent)
                },
                TOAST_DURATION
            )
        }

        private fun fadeOut(view: View, parent: ViewGroup) {
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = FADE_OUT_DURATION
                addUpdateListener {
                    view.alpha = it.animatedValue as Float
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view is removed and the queue advances only once the fade has
                        // reached 0.
                        remove(view, parent)
                    }
                })
                start()
            }
        }

        private fun remove(view: View, parent: ViewGroup) {
            // This check makes remove act once per view: when both a tap and the timer fade it
            // out, the second call finds the view gone and neither polls nor prepares again.
            if (parent.indexOfChild(view) != -1) {
                parent.removeView(view)
                queue.poll()
                // The next entry, if any, is prepared at once and goes through the same fadeIn,
                // keep, fadeOut and remove cycle.
                queue.peek()?.let { newToastEntity ->
                    prepare(newToastEntity)
                }
            }
        }

        private fun getColor(binding: GpToastBinding, @ColorRes colorResId: Int): Int {
            return binding.root.context.color(colorResId)
        }
    }

}
