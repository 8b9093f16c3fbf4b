package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homescreen.community.PostsEntity
import app.thread.ui.ThreadItemViewHolder
import databinding.ThreadItemBinding

/**
 * The community card's latest posts (app.thread.ui.ThreadSectionViewHolder): one row a post; a
 * tapped row hands on the post's URL. No file of the tree holds it: written from its caller.
 */
class ThreadItemAdapter : RecyclerView.Adapter<ThreadItemViewHolder>() {

    private var items: List<PostsEntity> = emptyList()
    private var onItemClick: ((String) -> Unit)? = null

    fun submitItems(items: List<PostsEntity>) {
        this.items = items
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ThreadItemViewHolder(ThreadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ThreadItemViewHolder, position: Int) {
        val post = items[position]
        with(holder) { post.bind() }
        holder.itemView.setOnClickListener { post.url?.let { onItemClick?.invoke(it) } }
    }
}
