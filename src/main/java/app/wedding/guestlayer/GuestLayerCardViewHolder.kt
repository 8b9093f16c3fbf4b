/*
 * Fills one guest-layer card's layout with the card's title, subtitle and button label when the
 * holder is built, and sends button taps to the card's own callback.
 */
package app.wedding.guestlayer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import app.databinding.ElnoRiaCardBinding
import app.guestlayer.model.GuestLayerCard
import com.google.android.material.button.MaterialButton
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

class GuestLayerCardViewHolder(
  val viewBinding: ElnoRiaCardBinding,
  val elnoRiaCard: GuestLayerCard?
) : RecyclerView.ViewHolder(viewBinding.root) {

  init {
    // A view that is not found is skipped, and a null card leaves every text empty.
    itemView.findViewById<TextView>(R.id.elnoRiaCardTitle)?.let {
      it.text = elnoRiaCard?.title.orEmpty()
    }
    itemView.findViewById<TextView>(R.id.elnoRiaCardSubtitle)?.let {
      it.text = elnoRiaCard?.subtitle.orEmpty()
    }
    itemView.findViewById<MaterialButton>(R.id.elnoRiaCardButton)?.let {
      it.text = elnoRiaCard?.buttonTitle.orEmpty()
      // Removes any earlier listener before adding the one that calls the card's callback.
      it.setOnClickListener(null)
      it.setSafeOnClickListener { _: View ->
        elnoRiaCard?.onButtonClick?.invoke()
      }
    }
  }
}
