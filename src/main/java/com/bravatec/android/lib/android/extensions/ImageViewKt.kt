package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.classes.GlideApp
import com.bravatec.android.lib.android.classes.SvgSoftwareLayerSetter

/**
 * [Drawable] or [View.GONE]
 */
fun ImageView.drawableOrGone(drawable: Drawable?) {
  // Visibility follows the drawable, so passing null hides the view instead of leaving an empty
  // gap.
  setImageDrawable(drawable)
  visibleOrGone(drawable != null)
}

/**
 * Load drawable by name in imageView
 */
fun ImageView.loadDrawable(raw: String?) {
  // Ampersands become "and" because Android resource names cannot contain "&". A null name goes to
  // the lookup unchanged.
  val resource = context.getResourceIdFromDrawable(raw?.replace("&", "and"))
  // An id of 0 clears the image, so a previous picture is not left showing.
  if (resource != 0) {
    setImageResource(resource)
  } else {
    setImageDrawable(null)
  }
}

/**
 * Load mipmap by name in imageView
 */
fun ImageView.loadMipmap(raw: String?) {
  val resource = context.getResourceIdFromMipmap(raw?.replace("&", "and"))
  if (resource != 0) {
    setImageResource(resource)
  } else {
    setImageDrawable(null)
  }
}

/**
 * Load [imageUrl] an SVG in a [ImageView], with the given params.
 */
private fun ImageView.loadRemoteSvg(
  imageUrl: String,
  centerCrop: Boolean = false,
  immediateLoad: Boolean = false,
  onResourceReady: ((Drawable) -> Unit)? = null,
  onLoadFailed: ((Exception?) -> Unit)? = null,
  crossFade: Boolean = false,
) {
  // Exceptions are only printed and never rethrown. onLoadFailed is not called for them.
  try {
    GlideApp.with(context)
      .`as`(PictureDrawable::class.java)
      .listener(SvgSoftwareLayerSetter(onResourceReady, onLoadFailed))
      .apply {
        if (centerCrop) {
          this.centerCrop()
        }
        if (immediateLoad) {
          priority(Priority.IMMEDIATE)
        }
        if (crossFade) {
          transition(DrawableTransitionOptions.withCrossFade())
        }
      }.load(Uri.parse(imageUrl))
      .into(this@loadRemoteSvg)
  } catch (error: Throwable) {
    error.printStackTrace()
  }
}

/**
 * Load [url] in a [ImageView], with the given params.
 * if the resource is an SVG then [loadRemoteSvg] will be used instead.
 */
fun ImageView.loadUrl(
  url: String?,
  centerCrop: Boolean = false,
  onResourceReady: ((Drawable) -> Unit)? = null,
  onLoadFailed: ((Exception?) -> Unit)? = null,
  @DrawableRes placeholder: Int? = null,
  immediateLoad: Boolean = false,
  originalSize: Boolean = false,
  isCircular: Boolean = false,
  crossFade: Boolean = false,
  onLoadSuccess: (() -> Unit)? = null,
) {
  if (url != null && context.isValid()) {
    if (url.isRemoteSvg()) {
      // SVG URLs go through the PictureDrawable pipeline, and this path ignores placeholder,
      // originalSize and isCircular.
      loadRemoteSvg(url, centerCrop, immediateLoad, {
        onResourceReady?.invoke(it)
        onLoadSuccess?.invoke()
      }, onLoadFailed, crossFade)
    } else {
      Glide.with(this)
        .load(url)
        .apply {
          if (centerCrop) {
            this.centerCrop()
          }
          placeholder?.let {
            this.placeholder(it)
          }
          if (immediateLoad) {
            priority(Priority.IMMEDIATE)
          }
          if (originalSize) {
            // SIZE_ORIGINAL loads the full source dimensions instead of downsampling to the view
            // size.
            override(Target.SIZE_ORIGINAL)
          }
          if (isCircular) {
            circleCrop()
          }
          if (crossFade) {
            transition(DrawableTransitionOptions.withCrossFade())
          }
        }.listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
          ): Boolean {
            onLoadFailed?.invoke(e)
            // Returning true tells Glide the failure is handled, so the target does not apply an
            // error drawable.
            return true
          }

          override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean,
          ): Boolean {
            onResourceReady?.invoke(resource)
            onLoadSuccess?.invoke()
            // Returning false lets Glide still set the drawable on this view after the callback.
            return false
          }
        }).into(this)
    }
  }
}

/**
 * Load [url] in a [ImageView], returning a [Bitmap] in [onResourceReady]
 * @param onLoadStarted invoked when the loading starts
 * @param onResourceReady invoked with the loaded resource
 * @param onLoadCleared invoked when the loading request is removed or cancelled
 * @param onLoadFailed invoked when an error occurs during the loading process
 */
fun ImageView.loadUrlWithTarget(
  url: String?,
  onLoadStarted: (() -> Unit)? = null,
  onResourceReady: ((Bitmap) -> Unit)? = null,
  onLoadCleared: (() -> Unit)? = null,
  onLoadFailed: (() -> Unit)? = null,
) {
  if (url != null && context.isValid()) {
    // The bitmap is never set on the view. Binding to the view only ties the request to its
    // lifecycle.
    Glide.with(this)
      .asBitmap()
      .load(url)
      .into(object : CustomTarget<Bitmap>() {
        override fun onLoadStarted(placeholder: Drawable?) {
          super.onLoadStarted(placeholder)
          onLoadStarted?.invoke()
        }

        override fun onResourceReady(
          resource: Bitmap,
          transition: Transition<in Bitmap>?,
        ) {
          onResourceReady?.invoke(resource)
        }

        // After this, Glide may reuse the bitmap, so callers should drop any reference to it.
        override fun onLoadCleared(placeholder: Drawable?) {
          onLoadCleared?.invoke()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
          onLoadFailed?.invoke()
        }
      })
  }
}

/**
 * Set the tint color of an ImageView.
 */
fun ImageView.setTintColor(color: Int) {
  ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
