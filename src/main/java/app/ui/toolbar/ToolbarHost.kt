package app.ui.toolbar

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.ui.resources.DimenRes
import app.ui.resources.IconRes
import app.ui.resources.ResourceDefaults
import app.view3.childViews
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx

/**
 * Interface to handle toolbar setup and behavior
 */
interface ToolbarHost {

    /**
     * Posts a dynamic calculation of the app bar height in terms of amount of
     * text and number of lines
     *
     */
    @SuppressLint("RestrictedApi")
    fun postAppBarHeight() {
        // Posted so it runs after layout, when the title and its line count are measured. The
        // toolbar is looked up again because it may be gone by then.
        findToolbar()?.post {
            findToolbar()?.let { toolbar ->
                val title = toolbar.findTitleTextView()?.text?.toString().orEmpty()
                // With no collapsing toolbar, a non-empty title counts as one line and an empty
                // one as zero.
                val lineCount = findCollapsingToolbar()
                    ?.lineCount
                    ?: (if (title.isNotEmpty()) 1 else 0)
                val resources = toolbar.resources
                val maxHeight = getToolbarMaxHeight(resources)
                // Each line past the first adds one min height. For example, max 100px, min 56px
                // and 3 lines give 100 + 56 × 2 = 212px. With 0 lines, one min height is
                // subtracted.
                val minHeight = getToolbarMinHeight(resources) * (lineCount.minus(1))
                appBarLayout?.let { appBarLayout ->
                    appBarLayout.layoutParams?.height = maxHeight + minHeight
                    // Reapplies the current expanded state after the resize.
                    appBarLayout.setExpanded(isExpanded())
                }
            }
        }
    }

    /**
     * Dynamically get collapsing toolbar container
     *
     * @return CollapsingToolbarLayout or null
     */
    fun findCollapsingToolbar(): CollapsingToolbarLayout? =
        appBarLayout?.findViewWithTag("collapsingToolbar")

    /**
     * Method to dynamically set toolbar title
     *
     * @param title
     */
    @SuppressLint("RestrictedApi")
    fun setToolbarTitle(title: String?) {
        // A null title, or no toolbar, leaves everything untouched. The height is recomputed only
        // while expanded.
        title?.let {
            findToolbar()?.let {
                it.title = title
                findCollapsingToolbar()?.title = title
                if (isExpanded()) {
                    postAppBarHeight()
                }
            }


        }
    }


    /**
     * Method to setup toolbar base on predefined styled methods
     *
     * @receiver toolbar to be set up
     * @param title nullable string to has title
     * @param onBackClick method to be executed when back button is clicked
     * @param backContentDescription custom content description when back button is clicked
     * @param onClick method to be executed when whole view is clicked
     * @param showBackButton boolean to hide back button, default is true
     * @param showXAsBackButton boolean to use X instead of < in back button, default is false
     */
    @SuppressLint("RestrictedApi")
    fun MaterialToolbar.prepareDefault(
        title: String? = null,
        onBackClick: (() -> Unit)? = null,
        backContentDescription: Int? = null,
        onClick: (() -> Unit)? = null,
        showBackButton: Boolean = true,
        showXAsBackButton: Boolean = false
    ) {
        // The collapsing title may wrap to at most three lines, which postAppBarHeight sizes for.
        findCollapsingToolbar()?.maxLines = 3
        setupNavigationIcon(
            this,
            showBackButton,
            showXAsBackButton,
            onBackClick,
            backContentDescription
        )

        onClick?.let { action ->
            this.setSafeOnClickListener {
                action()
                // Runs after the caller's action so the current expanded state is reapplied.
                appBarLayout?.setExpanded(isExpanded())
            }
        }
        // The title is set last, after the navigation icon and click handling.
        title?.let {
            setToolbarTitle(title)
        }
    }


    /**
     * App bar layout of the specific root XML container
     *
     * null if not found
     */
    val appBarLayout: AppBarLayout?

    /**
     * Checks if app bar layout is expanded
     *
     * @return true if is expanded
     */
    fun isExpanded(): Boolean

    /**
     * Finds children that are TextView
     *
     * @receiver MaterialToolbar
     * @return TextView or null
     */
    private fun MaterialToolbar.findTitleTextView(): TextView? =
        childViews().find { it is TextView } as? TextView

    /**
     * Utils methods
     */

    private fun getToolbarMinHeight(resources: Resources) =
        resources.getDimensionPixelSize(DimenRes.toolbarMinHeight)

    private fun getToolbarMaxHeight(resources: Resources): Int =
        resources.getDimensionPixelSize(DimenRes.toolbarMaxHeight)

    companion object ToolbarDefaults {
        // 16 converted to px once. It is used as the side of the square close icon.
        val defaultPadding = 16.toPx()
    }

    /**
     * Returns null if the drawable can't be loaded. Otherwise it is rasterised at intrinsic size,
     * then scaled to a defaultPadding square.
     */
    private fun createBackIcon(toolbar: View): BitmapDrawable? {
        return ContextCompat.getDrawable(toolbar.context, IconRes.closeIcon)?.let {
            val bitmap =
                it.toBitmap(width = it.intrinsicWidth, height = it.intrinsicHeight)

            BitmapDrawable(
                toolbar.resources,
                Bitmap.createScaledBitmap(
                    bitmap,
                    ToolbarDefaults.defaultPadding,
                    ToolbarDefaults.defaultPadding,
                    true
                )
            )
        }
    }

    private fun setupNavigationIcon(
        toolbar: MaterialToolbar,
        showBackButton: Boolean,
        showX: Boolean,
        onBackClick: (() -> Unit)?,
        backContentDescription: Int?
    ) {
        // With showBackButton false, no icon, listener or content description is set.
        if (showBackButton) {
            if (!showX) {
                toolbar.setNavigationIcon(IconRes.backIcon)
            } else {
                // A null icon or any thrown error falls back to the standard back icon.
                try {
                    val icon = createBackIcon(toolbar)
                    if (icon != null) {
                        toolbar.navigationIcon = icon
                    } else {
                        toolbar.setNavigationIcon(IconRes.backIcon)
                    }
                } catch (e: Throwable) {
                    toolbar.setNavigationIcon(IconRes.backIcon)

                }
            }

            // Set even when onBackClick is null, in which case tapping back does nothing.
            toolbar.setNavigationOnClickListener {
                onBackClick?.invoke()
            }
            // Falls back to the default description when none is given.
            toolbar.setNavigationContentDescription(
                backContentDescription ?: ResourceDefaults.navigationContentDescription
            )
        }
    }

    /**
     * Finds toolbar component from specific root XML container
     *
     * @return Toolbar or null if not found
     */
    fun findToolbar(): MaterialToolbar? = appBarLayout?.findViewWithTag("toolbar")

}
