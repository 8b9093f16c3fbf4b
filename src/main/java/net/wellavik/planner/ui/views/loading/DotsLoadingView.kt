package net.wellavik.planner.ui.views.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The home cards' small loading indicator, which their state layouts (app.databinding
 * LoadingStateBinding, StateLayoutBinding) show while a card loads. No file holds it; its callers
 * only show and hide it.
 */
class DotsLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs)
