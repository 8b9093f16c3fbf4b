/*
 * Recycler section that shows a community's recent posts in a nested list, a new-post prompt with
 * the user's avatar, and a community button. The CommunityEntity.bindThread extension pushes every
 * field in one pass, and setItems hands posts to a ThreadItemAdapter created once per holder. The
 * state setter calls the skeleton parent first, then moves the default spacing between the
 * header's margin and the content's padding.
 */
package app.thread.ui

import adapters.ThreadItemAdapter
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.homescreen.community.CommunityEntity
import app.homescreen.community.PostsEntity
import app.homescreen.community.UserEntity
import databinding.ThreadSectionBinding
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import app.card.state.ScreenState

internal class ThreadSectionViewHolder(val binding: ThreadSectionBinding) : SkeletonViewHolder(
    binding.root,
    binding.content,
    binding.root.resources.getDimensionPixelOffset(DimensRes.loadingViewHeight)
) {

    private val adapter = ThreadItemAdapter()
    private var items: List<PostsEntity> = listOf()
    private var onCreatePostClick: (() -> Unit)? = null

    init {
        binding.postList.adapter = adapter
        // The lambda reads onCreatePostClick at tap time, so setOnCreatePostClickListener may run
        // after init, and a null value makes taps do nothing.
        binding.newPost.createPost.setSafeOnClickListener { onCreatePostClick?.invoke() }
        // Starting message until bindThread overwrites it with the community title.
        message = binding.root.context.getString(StringRes.defaultMessage)
    }

    override var state: ScreenState
        get() = super.state
        set(value) {
        super.state = value
        val isLoading = value == ScreenState.Loading

        // While loading the header drops its bottom margin and the content gets the top spacing instead
        binding.header.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // For example, Loading gives the header a bottom margin of 0 and the content a top
            // padding of defaultSpacing. Any other state gives the margin and zero padding, so the
            // gap appears once either way.
            val bottomMargin = if (isLoading) 0 else binding.root.resources.getDimensionPixelOffset(DimensRes.defaultSpacing)
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        }

        binding.content.updatePadding(
            top = if (isLoading) binding.root.resources.getDimensionPixelOffset(DimensRes.defaultSpacing) else 0,
        )
        }

    fun CommunityEntity.bindThread() {
        message = title
        // A null posts list is treated as empty, which hides the post list.
        setItems(posts ?: emptyList())
        setLabel(subtitle)
        setFooter(lastPostsTitle)
        setTitle(communityButton?.title)
        setDescription(newPostTitle)
        bindUser(user)
    }

    fun bindUser(user: UserEntity?) {
        with(binding.newPost.avatar) {
            letter = user?.name?.firstOrNull()?.toString()
            color = user?.avatar?.colorHex?.let { ColorStateList.valueOf(Color.parseColor(it)) }
            imageUrl = user?.avatar?.urlPhoto
        }
    }

    fun setTitle(value: String?) {
        binding.communityButton.text = value
    }

    fun setDescription(value: String?) {
        binding.newPost.createPost.text = value
    }

    fun setItems(items: List<PostsEntity>) {
        with(binding.postList) {
            visibleOrGone(items.isNotEmpty())
            // Returns the list to its first row each time items are set.
            scrollToPosition(0)
        }

        binding.postList.apply {
            addSpaceBetweenItems(context.resources.getDimensionPixelSize(DimensRes.defaultSpacing))
        }

        adapter.submitItems(items)
        // submitItems is followed by a full notifyDataSetChanged, so every row rebinds on each
        // call.
        adapter.notifyDataSetChanged()
        this.items = items
    }

    fun setFooter(value: String?) {
        binding.footer.text = value
    }

    fun setOnAvatarClickListener(listener: (() -> Unit)?) {
        // Each call installs a new click listener on the community button in place of the previous
        // one.
        binding.communityButton.setSafeOnClickListener { listener?.invoke() }
    }

    fun setOnCreatePostClickListener(listener: (() -> Unit)?) {
        onCreatePostClick = listener
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        // The adapter receives the callback directly and passes it a String for each item click.
        adapter.setOnItemClickListener(listener)
    }

    fun setLabel(value: String?) {
        binding.newPost.label.text = value
    }
}
