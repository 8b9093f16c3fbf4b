package viewholders

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ClickableTextItemBinding
import databinding.NavigableTextItemBinding
import databinding.PlainTextItemBinding
import databinding.UserAvatarItemBinding

/** The account menu's row holders, with the binds its list adapter (SurveyQuestionAdapter) calls. */
class UserAvatarViewHolder(private val binding: UserAvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindUserName(userName: String) {
        binding.name.text = userName
        binding.avatar.letter = userName.take(1).uppercase()
    }

    fun bindAvatarColor(color: Int?) {
        color?.let { binding.avatar.color = ColorStateList.valueOf(it) }
    }

    fun bindAvatarUrl(url: String?) {
        binding.avatar.imageUrl = url
    }
}

class PlainTextViewHolder(private val binding: PlainTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindText(text: String) {
        binding.text.text = text
    }
}

class NavigableTextViewHolder(private val binding: NavigableTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        binding.icon.visibleOrGone(icon != null)
    }

    fun bindText(text: String) {
        binding.text.text = text
    }

    fun bindShowNavigationIcon(show: Boolean) {
        binding.arrow.visibleOrGone(show)
    }
}

class ClickableTextViewHolder(private val binding: ClickableTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindText(text: String) {
        binding.text.text = text
    }
}
