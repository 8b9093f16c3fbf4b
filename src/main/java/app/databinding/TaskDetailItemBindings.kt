package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.views.VendorInfoView

/** View binding of a saved vendor's row of the task detail (layout/item_vendor.xml). */
class ItemVendorBinding private constructor(private val root: VendorInfoView) : ViewBinding {
    override fun getRoot(): VendorInfoView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemVendorBinding(inflater.inflate(R.layout.item_vendor, parent, false).also { if (attachToParent) parent?.addView(it) } as VendorInfoView)
    }
}

/** View binding of a related article's row of the task detail (layout/item_article.xml). */
class ItemArticleBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val ivImage: ImageView = root.findViewById(R.id.item_article_image)
    val tvTitle: TextView = root.findViewById(R.id.item_article_title)
    val tvCategory: TextView = root.findViewById(R.id.item_article_category)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemArticleBinding(inflater.inflate(R.layout.item_article, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
