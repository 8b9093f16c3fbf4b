/*
 * Puts images into ImageViews: resources and drawables, avatars loaded from a URL, a mipmap found
 * by name, and a scale-in or scale-out animation. Both avatar entry points branch on the listener.
 * With a listener, the result is reported as (isPartner, success), and an empty URL or failed load
 * leaves a solid ColorDrawable. Without one, an empty URL shows defaultImage and a failed remote
 * load falls back to it. Remote loads go through the loadUrl extension, whose success and failure
 * callbacks decide the final image.
 */
package app.ui.viewutils

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.ui.gesture.ButtonColorToken
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadUrl

object ImageViewHelper {

    @JvmStatic
    fun setResource(
        view: ImageView,
        resource: Int
    ) {
        view.setImageResource(resource)
    }

    @JvmStatic
    fun setDrawable(
        view: ImageView,
        drawable: Drawable
    ) {
        view.setImageDrawable(drawable)
    }

    @JvmStatic
    fun loadAvatar(
        view: ImageView,
        url: String?,
        defaultImage: Drawable?,
        onAvatarListener: AvatarListener?,
        isPartner: Boolean?,
        defaultColor: Int?
    ) {
        // When a listener is given, defaultImage is not used; the avatar ends up as the loaded
        // image or a plain background color.
        onAvatarListener?.let {
            loadAvatarWithColor(
                view,
                url,
                it,
                isPartner,
                defaultColor
            )
        } ?: run {
            // Without a listener no result is reported; a failed load shows defaultImage tinted
            // with defaultColor when that is not null.
            when {
                url.isNullOrEmpty() -> {
                    view.setImageDrawable(defaultImage)
                }
                else -> {
                    loadUrlWithFallback(
                        view,
                        url,
                        defaultImage,
                        defaultColor
                    )
                }
            }
        }
    }

    private fun loadAvatarWithColor(
        view: ImageView,
        url: String?,
        onAvatarListener: AvatarListener,
        isPartner: Boolean?,
        defaultColor: Int?
    ) {
        // A null defaultColor is replaced by the theme's avatarBackground color, so loadAvatarUrl
        // always receives a concrete color.
        loadAvatarUrl(
            view,
            url,
            onAvatarListener,
            isPartner,
            defaultColor ?: view.context.color(ButtonColorToken.avatarBackground)
        )
    }

    /**
     * defaultColor defaults to null, which is how the listener-less path of loadAvatarInitial gets
     * defaultImage with no tint.
     */
    private fun loadUrlWithFallback(
        view: ImageView,
        url: String,
        defaultImage: Drawable?,
        defaultColor: Int? = null
    ) {
        view.loadUrl(
            url = url,
            onLoadFailed = { e ->
                setFallbackImage(view, defaultImage, defaultColor, e)
            }
        )
    }

    private fun loadAvatarUrl(
        view: ImageView,
        url: String?,
        onAvatarListener: AvatarListener,
        isPartner: Boolean?,
        backgroundColor: Int
    ) {
        // isPartner is passed on as isPartner == true, so null counts as false. For an empty URL
        // the listener hears of the failure before the color is drawn.
        when {
            url.isNullOrEmpty() -> {
                onAvatarListener.onAvatarResult(isPartner == true, false)
                view.setImageDrawable(ColorDrawable(backgroundColor))
            }
            else -> {
                // On success the listener is told true and the loaded image stays; on failure it
                // is told false and the background color replaces the image.
                view.loadUrl(
                    url = url,
                    onResourceReady = { notifyAvatarSuccess(onAvatarListener, isPartner, it) },
                    onLoadFailed = { notifyAvatarError(onAvatarListener, isPartner, view, backgroundColor, it) }
                )
            }
        }
    }

    private fun notifyAvatarSuccess(
        onAvatarListener: AvatarListener,
        isPartner: Boolean?,
        drawable: Drawable
    ) {
        onAvatarListener.onAvatarResult(isPartner == true, true)
    }

    private fun notifyAvatarError(
        onAvatarListener: AvatarListener,
        isPartner: Boolean?,
        view: ImageView,
        backgroundColor: Int,
        e: Exception?
    ) {
        onAvatarListener.onAvatarResult(isPartner == true, false)
        view.setImageDrawable(ColorDrawable(backgroundColor))
    }

    /**
     * Unlike loadAvatar, the listener path always reports isPartner as true and picks its color
     * from avatarGotSuccess and avatarInitial, while the listener-less path never tints the
     * fallback image.
     */
    @JvmStatic
    fun loadAvatarInitial(
        view: ImageView,
        url: String?,
        defaultImage: Drawable?,
        onAvatarListener: AvatarListener?,
        defaultColor: Int?,
        avatarGotSuccess: Boolean,
        avatarInitial: String?
    ) {
        onAvatarListener?.let {
            loadAvatarFallback(
                view,
                url,
                it,
                defaultColor,
                avatarGotSuccess,
                avatarInitial
            )
        } ?: run {
            when {
                url.isNullOrEmpty() -> {
                    view.setImageDrawable(defaultImage)
                }
                else -> {
                    loadUrlWithFallback(
                        view,
                        url,
                        defaultImage
                    )
                }
            }
        }
    }

    private fun loadAvatarFallback(
        view: ImageView,
        url: String?,
        onAvatarListener: AvatarListener,
        defaultColor: Int?,
        avatarGotSuccess: Boolean,
        avatarInitial: String?
    ) {
        // The theme color beats defaultColor only when no earlier load succeeded and there is no
        // initial. Example: avatarGotSuccess false, empty initial and a defaultColor gives the
        // theme color; avatarGotSuccess true with a defaultColor gives defaultColor; a null
        // defaultColor gives the theme color either way.
        val backgroundColor = when {
            !avatarGotSuccess && TextUtils.isEmpty(avatarInitial) ->
                view.context.color(ButtonColorToken.avatarBackground)
            defaultColor != null -> defaultColor
            else -> view.context.color(ButtonColorToken.avatarBackground)
        }
        loadAvatarUrl(
            view,
            url,
            onAvatarListener,
            true,
            backgroundColor
        )
    }

    /**
     * SRC_ATOP paints the color over the drawable's opaque pixels only, so its shape stays; with a
     * null color no filter is set.
     */
    private fun setFallbackImage(
        view: ImageView,
        drawable: Drawable?,
        integer: Int?,
        e: Exception?
    ) {
        view.setImageDrawable(drawable)
        integer?.let {
            view.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Scaling up runs 0 to 1 over 400 ms with a bounce; scaling down runs 1 to 0 over 200 ms with
     * deceleration. X and Y follow the same value.
     */
    @JvmStatic
    fun animateScale(
        imageView: ImageView,
        scaleUp: Boolean
    ) {
        if (!scaleUp && imageView.visibility == View.GONE) return
        val start = if (scaleUp) 0f else 1f
        val end = if (!scaleUp) 0f else 1f
        val duration = if (scaleUp) 400L else 200L
        val interpolator = if (scaleUp) {
            BounceInterpolator()
        } else DecelerateInterpolator()

        val animation = ValueAnimator.ofFloat(start, end)
        animation.interpolator = interpolator
        animation.duration = duration
        animation.addUpdateListener { animator ->
            onScaleUpdate(imageView, scaleUp, animator)
        }
        animation.start()
    }

    private fun onScaleUpdate(imageView: ImageView, scaleUp: Boolean, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        imageView.scaleX = value
        imageView.scaleY = value
        // Visibility changes only when the animated value is exactly 0f or 1f: a scale-down that
        // reaches 0 becomes GONE, and a scale-up becomes VISIBLE on a frame at 0.
        when (value) {
            0f -> {
                imageView.visibility = if (!scaleUp) View.GONE else View.VISIBLE
            }
            1f -> {
                if (!scaleUp) imageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * getIdentifier searches the mipmap resources of the app's own package and returns 0 when no
     * name matches.
     */
    @JvmStatic
    fun setMipmapIcon(
        view: ImageView,
        icon: String
    ) {
        view.apply {
            setImageResource(context.resources.getIdentifier(icon, "mipmap", context.packageName))
        }
    }

    interface AvatarListener {
        fun onAvatarResult(
            isPartner: Boolean,
            success: Boolean
        )
    }
}
