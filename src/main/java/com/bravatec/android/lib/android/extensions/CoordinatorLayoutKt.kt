package com.bravatec.android.lib.android.extensions

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction

/**
 * Shows custom snackbar
 *
 * @param titleResId string resource id of the text of the snackbar
 * @param colorResId optional color of the snackbar
 * @param action optional action wrapped in SnackbarAction object. It must contain the buttonTitleResId and the
 *    callback to execute when the button is clicked
 * @param callback optional callback to be called when the snackbar is dismissed
 * @param duration optional parameter of the duration of the snackbar
 */
fun CoordinatorLayout.showSnackbar(
    @StringRes titleResId: Int,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = customSnackbar(
    title = context.getString(titleResId),
    colorResId = colorResId,
    action = action,
    callback = callback,
    duration = duration
)?.show()

/**
 * Shows custom snackbar
 *
 * @param title title of the snackbar
 * @param textColorResId optional title color of the snackbar
 * @param colorResId optional color of the snackbar
 * @param action optional action wrapped in SnackbarAction object. It must contain the buttonTitleResId and the
 *    callback to execute when the button is clicked
 * @param callback optional callback to be called when the snackbar is dismissed
 * @param duration optional parameter of the duration of the snackbar
 */
fun CoordinatorLayout.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar? {
    // The snackbar is always created and returned unshown. The caller must call show(), as
    // showSnackbar does.
    val snackbar = Snackbar.make(
        this,
        title,
        duration
    )

    // The text colour is applied only if the snackbar text view is found as a TextView. Otherwise
    // it is skipped.
    textColorResId?.let {
        snackbar.context.color(it).let { color ->
            ((snackbar.view
                .findViewById<View>(R.id.snackbar_text)) as? TextView)?.apply { setTextColor(color) }
        }
    }

    colorResId?.let {
        snackbar.setBackgroundTint(snackbar.context.color(it))
    }

    leftIcon?.let {
        ((snackbar.view.findViewById<View>(R.id.snackbar_text)) as? TextView)?.apply {
            // The icon gap is 8dp converted to pixels by screen density and truncated. For
            // example, density 2.75 gives 22 px.
            val dpValue = 8
            val d = this@customSnackbar.resources.displayMetrics.density
            val padding = (dpValue * d).toInt() // padding in pixels

            // The icon goes on the left side only. A 0 for the other sides means no drawable
            // there.
            setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            compoundDrawablePadding = padding
        }
    }

    action?.let { snackbarAction ->
        snackbar.setAction(
            snackbarAction.titleResId
        ) { snackbarAction.action.invoke() }
    }

    callback?.let { snackbar.addCallback(it) }

    return snackbar
}

/**
 * Method that:
 *  - If the recycler doesn't occupy more than the available height of the header, the header will scroll.
 *  - If it does occupy more the content will scroll
 *  To be able to execute it you need to send as param, the container view (a view which groups every view so we can get
 *  the available height) the header view and the recycler view
 *
 * @param containerView the view which groups every view
 * @param headerView the header view
 * @param recyclerView the recycler view
 * @param delay optional delay for the function
 */
@Suppress("MagicNumber")
fun CoordinatorLayout.handleScroll(
    containerView: View?,
    headerView: CollapsingToolbarLayout?,
    recyclerView: RecyclerView?,
    delay: Long = 100L
) {
    // Posting to the main looper after the delay lets the views finish layout, so their heights
    // are not still zero.
    Handler(Looper.getMainLooper()).postDelayed({
        val containerViewHeight: Int = containerView?.height ?: 0
        val headerViewHeight: Int = headerView?.height ?: 0
        // The recycler is re-measured at its exact width with an unspecified height. Only the
        // children currently attached are summed, so items not laid out do not count.
        val recyclerViewHeight: Int = recyclerView?.let { nnRecycler ->
            nnRecycler.measure(
                View.MeasureSpec.makeMeasureSpec(nnRecycler.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )

            var totalHeight = 0
            val childCount = nnRecycler.childCount
            for (i in 0 until childCount) {
                val holder = nnRecycler.getChildViewHolder(nnRecycler.getChildAt(i))
                totalHeight += holder.itemView.height
            }
            totalHeight
        } ?: 0

        // Example: container 1000, header 300, recycler 800 gives 1100 > 1000, so hideLusca is
        // true and the header scrolls away, re-entering collapsed. A header height of 0 also picks
        // the scrolling flags. Otherwise the header only snaps.
        val hideLusca: Boolean = headerViewHeight == 0 || recyclerViewHeight + headerViewHeight > containerViewHeight
        val layoutParams = (headerView?.layoutParams as? AppBarLayout.LayoutParams)?.apply {
            this.setScrollFlags(
                when (hideLusca) {
                    false -> AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                    true -> (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED)
                }
            )
        }
        // Setting layoutParams again makes the new scroll flags take effect with a fresh layout.
        headerView?.layoutParams = layoutParams
    }, delay)
}
