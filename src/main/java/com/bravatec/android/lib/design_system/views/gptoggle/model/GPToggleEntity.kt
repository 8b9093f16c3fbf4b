package com.bravatec.android.lib.design_system.views.gptoggle.model

/** One option of a [com.bravatec.android.lib.design_system.views.gptoggle.GPToggle]: its id and shown name. */
data class GPToggleEntity(val id: String = "", val name: String = "")
