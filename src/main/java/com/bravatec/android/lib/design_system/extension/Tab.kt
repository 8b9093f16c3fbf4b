/*
 * Helpers for TabLayout tabs whose custom view comes from R.layout.gp_tab, which holds the views
 * with ids icon, image and badge. Create tabs with newGPTab, or give them an equivalent custom
 * view, before calling the other helpers. Each helper looks these views up in customView and does
 * nothing when they are absent. loadUrl switches between a circle-cropped remote image and the
 * local icon, setBadge shows a count, and setGPIcon sets the local icon.
 */
package com.bravatec.android.lib.design_system.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.design_system.R

fun TabLayout.Tab.loadUrl(url: String?) {
    val icon = customView?.findViewById<ImageView>(R.id.icon)
    val image = customView?.findViewById<ImageView>(R.id.image)
    // Without an image view nothing changes. A null url or a failed context check takes the run
    // branch, which shows the icon and hides the image.
    image?.let {
        url?.takeIf { image.context.isValid() }?.let {
            // The tab's own icon drawable is the placeholder while loading; a failed load or a
            // thrown exception falls back to the icon view.
            try {
                Glide
                    .with(image.context)
                    .load(url)
                    .placeholder(this.icon)
                    .circleCrop()
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            icon?.visible()
                            // INVISIBLE rather than GONE keeps the image's layout space while the
                            // icon shows instead.
                            image.invisible()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            icon?.invisible()
                            image.visible()
                            return false
                        }

                    })
                    .into(image)
            } catch (throwable: Throwable) {
                icon?.visible()
                image.invisible()
            }
        } ?: kotlin.run {
            icon?.visible()
            image.invisible()
        }
    }
}

fun TabLayout.newGPTab(): TabLayout.Tab =
    newTab().apply {
        setCustomView(R.layout.gp_tab)
    }

fun TabLayout.Tab.setBadge(number: Int, maxNum: Int? = null) {
    val badge = customView?.findViewById<TextView>(R.id.badge)
    badge?.let {
        // When number exceeds maxNum, the inner branch yields null and the elvis supplies the
        // capped text: 120 with maxNum 99 shows "99+", while 5 shows "5". Without maxNum the exact
        // number is shown.
        it.text = if (maxNum != null) {
            if (number > maxNum) {
                null
            } else {
                number.toString()
            }
        } else {
            number.toString()
        } ?: "$maxNum+"
        // Zero or negative counts hide the badge.
        it.visibleOrGone(number > 0)
    }
}

fun TabLayout.Tab.setGPIcon(@DrawableRes icon: Int): TabLayout.Tab {
    // Resolves the drawable with the tab view's context and then delegates; the tab is returned
    // for chaining.
    val drawable = ContextCompat.getDrawable(view.context, icon)

    return setGPIcon(drawable)
}

fun TabLayout.Tab.setGPIcon(icon: Drawable?): TabLayout.Tab =
    apply {
        customView?.findViewById<ImageView>(R.id.icon)?.apply {
            setImageDrawable(icon)
        }
    }
