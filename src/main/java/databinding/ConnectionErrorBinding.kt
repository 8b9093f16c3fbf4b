package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/connection_error.xml.
 */
class ConnectionErrorBinding private constructor(
    private val rootView: LinearLayout,
    val donutImage: ImageView,
    val titleText: TextView,
    val messageText: TextView,
    val btnRetry: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ConnectionErrorBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectionErrorBinding {
            val view = inflater.inflate(R.layout.connection_error, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = ConnectionErrorBinding(
            view as LinearLayout,
            view.findViewById(R.id.connection_error_donut_image),
            view.findViewById(R.id.connection_error_title_text),
            view.findViewById(R.id.connection_error_message_text),
            view.findViewById(R.id.connection_error_btn_retry),
        )
    }
}
