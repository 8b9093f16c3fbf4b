package binder

import databinding.ToggleItemBinding

/** Binds a toggle row's text (the event form's settings rows). */
interface ToggleItemBinder {
    fun setText(binding: ToggleItemBinding, text: String) {
        binding.textItem.text = text
    }
}
