/*
 * Loads an image from a URL with Glide into the icon of one bottom navigation menu item,
 * optionally cropped to a circle and ringed by createBitmapWithBorder. The Glide target sets the
 * result as the item icon and reports back through onSuccess or onError.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.loadImage(
  url: String,
  @IdRes tabItem: Int,
  circleCrop: Boolean = true,
  borderIconOptions: BorderIconOptions? = null,
  onSuccess: (() -> Unit)? = null,
  onError: (() -> Unit)? = null
) {
  try {
    // If the context check fails or the tab id matches no menu item, nothing is loaded and neither
    // callback runs.
    context?.takeIf { it.isValid() }?.let { context ->
      menu.findItem(tabItem)?.let { item ->
        Glide
          .with(context)
          .asBitmap()
          .load(url)
          .let { requestBuilder -> if (circleCrop) requestBuilder.circleCrop() else requestBuilder }
          .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
              // no-op
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
              onError?.invoke()
              super.onLoadFailed(errorDrawable)
            }

            override fun onResourceReady(
              resource: Bitmap,
              transition: Transition<in Bitmap>?
            ) {
              // Clearing the tint list keeps the picture in its own colours instead of one tint
              // colour.
              itemIconTintList = null

              if (borderIconOptions != null) {
                // With border options, the icon bitmap grows by twice borderSize in width and
                // height.
                item.icon = BitmapDrawable(
                  resources,
                  resource.createBitmapWithBorder(
                    borderSize = borderIconOptions.borderSize,
                    borderColor = borderIconOptions.borderColor
                  )
                )
              } else {
                item.icon = BitmapDrawable(resources, resource)
              }

              onSuccess?.invoke()
            }
          })
      }
    }
  } catch (throwable: Throwable) {
    // Only exceptions thrown while starting the request reach here; load failures arrive through
    // onLoadFailed instead.
    throwable.printStackTrace()

    onError?.invoke()
  }
}
