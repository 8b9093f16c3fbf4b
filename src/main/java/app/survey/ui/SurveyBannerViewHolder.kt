/*
 * Recycler row that shows a survey banner. Text and close clicks go to the banner view, and taps
 * on the whole row go to a callback supplied by the caller.
 */
package app.survey.ui

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.SurveyBannerBinding

class SurveyBannerViewHolder(val binding: SurveyBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    private var onCloseCallback: (() -> Unit)? = null

    fun bindClickListener(onClick: (() -> Unit)?) {
        // A null callback still installs a listener, so taps on the row then do nothing.
        binding.root.setSafeOnClickListener { onClick?.invoke() }
        onCloseCallback = onClick
    }

    fun bindOnCloseClick(onClick: (() -> Unit)?) {
        binding.banner.setOnCloseClick(onClick)
    }

    fun bindText(value: String?) {
        binding.banner.setText(value)
    }
}
