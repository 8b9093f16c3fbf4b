/*
 * Fills one favourites list row, which holds three alternative sub-layouts: a section header, a
 * content card and a button. bindItem looks up the sub-layouts on every call and picks one by the
 * row's position: the first row is the section, the last is the button, and anything between is
 * content. It then shows only that sub-layout and binds the item's fields into it. The content
 * image size is computed once from the screen width and cached for the life of the binder. Any
 * exception during binding is printed and swallowed, so a row may be left partly bound.
 */
package app.favourites.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bravatec.android.lib.android.extensions.getResourceIdFromMipmap
import net.wellavik.launcher.presentation.core.view.ImageViewCenterCropRoundedCorners
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import providers.FavouritesView
import resources.DimenRes
import resources.ViewIds

class FavouriteItemBinder(private val itemView: View) {

    companion object {
        /**
         * Height-to-width ratio of the content image; a 300 px wide image gets a height of 195 px.
         */
        private const val masterImageRatio = 0.65f
    }

    private var buttonLayout: FrameLayout? = null
    private var contentLayout: ConstraintLayout? = null
    private var sectionLayout: ConstraintLayout? = null
    /**
     * Zero means not yet computed; getImageWidth fills it on first use and keeps it afterwards.
     */
    private var cachedWidth = 0

    internal fun bindItem(item: FavouriteGroup.Favourite?, position: Int, numItems: Int, presenter: FavouritesView?) {
        try {
            findViews()
            // Position 0 is tested before numItems - 1, so in a one-item list the single row shows
            // the section, not the button.
            when (position) {
                0 -> {
                    showSection()
                    bindSection(item)
                }
                numItems - 1 -> {
                    showButton()
                    bindButton(item, presenter)
                }
                else -> {
                    showContent()
                    bindContent(item)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun bindContent(item: FavouriteGroup.Favourite?) {
        val container = contentLayout?.findViewById<FrameLayout>(ViewIds.imageContainer)
        val image = contentLayout?.findViewById<ImageView>(ViewIds.icon)
        val imageViewCenterCropRoundedCorners = contentLayout?.findViewById<ImageViewCenterCropRoundedCorners>(ViewIds.roundedImage)
        val title = contentLayout?.findViewById<TextView>(ViewIds.title)
        val description = contentLayout?.findViewById<TextView>(ViewIds.description)
        val clBooked = contentLayout?.findViewById<ConstraintLayout>(ViewIds.bookedLayout)

        // set height and width of the container
        container?.layoutParams?.width = getImageWidth()
        container?.layoutParams?.height = (getImageWidth() * masterImageRatio).toInt()

        // set height and width of the CenterCropRoundedCorners View
        imageViewCenterCropRoundedCorners?.layoutParams?.width = getImageWidth()
        imageViewCenterCropRoundedCorners?.layoutParams?.height = (getImageWidth() * masterImageRatio).toInt()

        fun showMasterContainer() {
            container?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so both
            // image views take up the same slot.
            imageViewCenterCropRoundedCorners?.visibility = View.INVISIBLE
        }

        // With no image URL, the booked badge is set at once and the mipmap icon is shown;
        // otherwise the badge is set from both callbacks passed to loadUrl.
        if (item?.image.isNullOrEmpty()) {
            setBookedVisibility(clBooked, item?.booked)
            showMasterContainer()
            image?.setImageResource(image.context.getResourceIdFromMipmap(item?.icon))
        } else {
            container?.visibility = View.INVISIBLE
            imageViewCenterCropRoundedCorners?.visibility = View.VISIBLE

            imageViewCenterCropRoundedCorners?.loadUrl(
                item?.image,
                { setBookedVisibility(clBooked, item?.booked) },
                { setBookedVisibility(clBooked, item?.booked) })
        }
        title?.text = item?.title
        description?.text = item?.description
    }

    private fun bindButton(item: FavouriteGroup.Favourite?, presenter: FavouritesView?) {
        val button = buttonLayout?.findViewById<Button>(ViewIds.button)
        button?.text = item?.buttonTitle
        // The listener is replaced on every bind, so a recycled row opens the URL of the item it
        // was last bound to.
        button?.setOnClickListener { presenter?.openFavouriteUrl(item?.buttonUrl) }
    }

    private fun bindSection(item: FavouriteGroup.Favourite?) {
        val title = sectionLayout?.findViewById<TextView>(ViewIds.title)
        val number = sectionLayout?.findViewById<TextView>(ViewIds.sectionNumber)
        title?.text = item?.sectionTitle
        // A null sectionNumber sets the text to null.
        number?.text = item?.sectionNumber?.toString()
    }

    /**
     * Lookups run on every bind, and the fields only carry the results from here to the show and
     * bind steps of the same call.
     */
    private fun findViews() {
        sectionLayout = itemView.findViewById(ViewIds.sectionLayout)
        contentLayout = itemView.findViewById(ViewIds.contentLayout)
        buttonLayout = itemView.findViewById(ViewIds.buttonLayout)
    }

    private fun getImageWidth(): Int {
        if (cachedWidth == 0) {
            val width = itemView.resources.displayMetrics.widthPixels
            val gutterSize = itemView.resources.getDimension(DimenRes.gutter) * 3
            // With a 1080 px screen and a 16 px gutter, (1080 - 48) / 2 gives 516 px, so two
            // images and three gutters span the width.
            cachedWidth = ((width - gutterSize).toInt() / 2.0f).toInt()
        }
        return cachedWidth
    }

    private fun setBookedVisibility(clBooked: ConstraintLayout?, booked: Boolean?) {
        if (booked == true) {
            clBooked?.visibility = View.VISIBLE
        } else {
            // INVISIBLE, not GONE, so the badge's space stays reserved whether or not the item is
            // booked.
            clBooked?.visibility = View.INVISIBLE
        }
    }

    private fun showContent() {
        sectionLayout?.isGone = true
        contentLayout?.isVisible = true
        buttonLayout?.isGone = true
    }

    private fun showButton() {
        sectionLayout?.isGone = true
        contentLayout?.isGone = true
        buttonLayout?.isVisible = true
    }

    private fun showSection() {
        sectionLayout?.isVisible = true
        contentLayout?.isGone = true
        buttonLayout?.isGone = true
    }
}
