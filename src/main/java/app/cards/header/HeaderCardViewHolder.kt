package app.cards.header

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderCardBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * The card feed's header: the couple's photo, title, subtitle and description and its button, each
 * following the home's header state as it changes (the feed binds nothing into it). The button
 * runs the header action for a signed-in user; the photo runs the secondary action.
 */
class HeaderCardViewHolder(
    isUserLogged: LiveData<Boolean>,
    photoVisible: LiveData<Boolean>,
    title: LiveData<String?>,
    subtitle: LiveData<String?>,
    photoUrl: LiveData<String?>,
    description: LiveData<String?>,
    buttonText: LiveData<String?>,
    binding: HeaderCardBinding,
    onHeaderAction: (() -> Unit)?,
    onSecondaryAction: (() -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    init {
        with(binding) {
            isUserLogged.observeForever { button.visibleOrGone(it == true) }
            photoVisible.observeForever { photo.visibleOrGone(it == true) }
            photoUrl.observeForever { photo.loadUrl(it) }
            title.observeForever { this.title.text = it }
            subtitle.observeForever { this.subtitle.text = it }
            description.observeForever { this.description.text = it }
            buttonText.observeForever { button.text = it }
            button.setOnClickListener { onHeaderAction?.invoke() }
            photo.setOnClickListener { onSecondaryAction?.invoke() }
        }
    }
}
