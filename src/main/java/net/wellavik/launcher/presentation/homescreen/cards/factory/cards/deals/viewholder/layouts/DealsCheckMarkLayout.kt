/*
 * Deals card layout that inflates its binding into itself. Title and subtitle read and write the
 * binding's text views directly. imageUrl is stored in a backing field and loaded into the icon
 * with the library loadUrl extension.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import app.databinding.DealsCheckMarkLayoutBinding

import com.bravatec.android.lib.android.extensions.loadUrl

class DealsCheckMarkLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DealsCheckMarkLayoutBinding = DealsCheckMarkLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        set(value) {
            binding.tvTitle.text = value
        }
        get() {
            // Reads back the view's text, so it matches whatever was last shown.
            return binding.tvTitle.text.toString()
        }

    var subtitle: String?
        set(value) {
            binding.tvSubtitle.text = value
        }
        get() {
            return binding.tvSubtitle.text.toString()
        }

    var imageUrl: String? = null
        set(value) {
            // The value is stored even when it is null.
            field = value
            // A null URL loads nothing, so the icon keeps its previous image. Setting the same URL
            // again starts another load.
            value?.let {
                binding.ivIcon.loadUrl(it)
            }
        }
}
