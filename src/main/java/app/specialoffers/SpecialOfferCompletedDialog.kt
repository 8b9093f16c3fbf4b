/*
 * Shows a confirmation dialog whose only way out is its close button: the factory makes it
 * non-cancelable, and onViewCreated wires the button to dismiss. The view binding is created on
 * inflation and released on destroy.
 */
package app.specialoffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.SpecialOfferCompletedBinding

class SpecialOfferCompletedDialog : DialogFragment() {
    private var binding : SpecialOfferCompletedBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpecialOfferCompletedBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so this non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.closeButton?.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(v : View) {
        dismiss()
    }

    companion object Factory {
        fun create() : SpecialOfferCompletedDialog {
            val result = SpecialOfferCompletedDialog()
            result.isCancelable = false
            return result
        }
    }
}
