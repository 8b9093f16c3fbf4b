/*
 * Shows articles in a RecyclerView, one inflated item layout per row, filled in by ArticleBinder.
 * Callers replace the whole list through setItems and register a single click callback; each bound
 * row sends its tap to that callback along with the row's article.
 */
package app.vendor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemArticleBinding
import app.vendor.adapter.viewholder.ArticleBinder
import app.vendor.adapter.viewholder.ArticleViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import net.wellavik.planner.multi.checklist.presentation.commons.models.Article

class ArticleAdapter(private val items: MutableList<Article> = mutableListOf()) : RecyclerView.Adapter<ArticleViewHolder>() {

    /**
     * When null, taps still animate but notify nobody.
     */
    private var onItemClickListener: ((Article) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((Article) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setItems(items: List<Article>) {
        // The adapter copies the given list into its own, so later changes to the caller's list
        // have no effect here.
        this.items.clear()
        this.items.addAll(items)
        // There is no per-item diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = items[position]
        ArticleBinder.bind(holder, article)
        // Set again on every bind so a recycled row reports its current article; the listener is
        // read at tap time, so one set after binding still applies.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClickListener?.invoke(article)
        }
    }

    lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        // Created from the first parent's context and reused for all later rows.
        if (!this::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)

        val binding = ItemArticleBinding.inflate(layoutInflater, parent, false)
        return ArticleViewHolder(binding)
    }
}
