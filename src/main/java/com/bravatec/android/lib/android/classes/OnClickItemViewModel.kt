/*
 * Exposes clicked items as a shared flow: selectItem emits each one from viewModelScope, and with
 * no replay only active collectors receive it.
 */
package com.bravatec.android.lib.android.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class OnClickItemViewModel<T : Any> : ViewModel() {

    private val _onClickData = MutableSharedFlow<T>()
    val onClickData: SharedFlow<T>
        get() = _onClickData

    fun selectItem(item: T) {
        viewModelScope.launch {
            _onClickData.emit(item)
        }
    }
}
