/*
 * Recycler row for one community post. The PostsEntity.bind extension copies the post's title,
 * description, owner name, owner's last activity, type and label into the bound views. Missing
 * text fields become empty strings, while the avatar and type label take nullable values directly.
 */
package app.thread.ui

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.homescreen.community.OwnerEntity
import app.homescreen.community.PostsEntity
import app.homescreen.community.ThreadType
import databinding.ThreadItemBinding
import app.resources2.ColorRes

class ThreadItemViewHolder(val binding: ThreadItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun PostsEntity.bind() {
        setBody(title.orEmpty())
        setDescription(description.orEmpty())
        setHeading(owner?.name.orEmpty())
        setSubtitle(owner?.lastActivity.orEmpty())
        bindType(type, label)
        bindOwner(owner)
    }

    fun setDescription(value: String) {
        binding.description.text = value
    }

    fun setSubtitle(value: String) {
        binding.subtitle.text = value
    }

    fun setHeading(value: String) {
        binding.heading.text = value
    }

    fun bindOwner(owner: OwnerEntity?) {
        with(binding.avatar) {
            // Only the first character is used, so a name of "Ann" gives "A", and an empty or
            // missing name gives null.
            letter = owner?.avatar?.name?.firstOrNull()?.toString()
            // Color.parseColor throws IllegalArgumentException when colorHex is not a colour
            // string it accepts; a null colorHex leaves color null.
            color = owner?.avatar?.colorHex?.let { ColorStateList.valueOf(Color.parseColor(it)) }
            imageUrl = owner?.avatar?.urlPhoto
        }
    }

    fun setBody(value: String) {
        binding.body.text = value
    }

    fun bindType(type: ThreadType?, label: String?) {
        binding.typeLabel.visibleOrGone(!label.isNullOrEmpty())
        binding.typeLabelText.text = label
        binding.typeIndicator.setBackgroundColor(
            ContextCompat.getColor(
                binding.typeIndicator.context,
                ColorRes.defaultTypeColor.takeIf { type != ThreadType.DEBATE } ?: ColorRes.debateTypeColor
            )
        )
    }
}
