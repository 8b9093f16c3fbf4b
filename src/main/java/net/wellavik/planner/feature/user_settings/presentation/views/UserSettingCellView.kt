/*
 * Shows a titled toggle row. Its XML attributes seed the title and checked state on creation, and
 * each later toggle change reaches onChangeStatus as the toggle's new checked value.
 */
package net.wellavik.planner.feature.user_settings.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resources.ResourceIds
import databinding.UserSettingCellBinding

class UserSettingCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var onChangeStatus: ((Boolean) -> Unit)? = null

    private val binding: UserSettingCellBinding = UserSettingCellBinding.inflate(LayoutInflater.from(context), this, true)

    var checked = false
        set(value) {
            // Moving the toggle here fires its change listener when the state differs, so code
            // setting checked also triggers onChangeStatus once the listener is registered.
            binding.toggle.isChecked = value
            field = value
        }

    init{
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, ResourceIds.userSettingCellViewAttrs, defStyleAttr, 0)
            title = array.getString(ResourceIds.initialFlag)
            checked = array.getBoolean(ResourceIds.extraCount, false)
            array.recycle()
        }

        // The listener is registered after the attributes are read, so the initial checked value
        // never reaches onChangeStatus.
        binding.toggle.setOnCheckedChangeListener { compountButton, _ ->
            onChangeStatus?.invoke(compountButton.isChecked)
        }
    }

    /**
     * This has no backing field; it reads and writes the title view's text, so a null set reads
     * back as an empty string.
     */
    var title: String?
        get() = binding.titleView.text.toString()
        set(value) { binding.titleView.text = value }
}
