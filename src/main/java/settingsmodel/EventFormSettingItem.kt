package settingsmodel

/** A row of the setting sheet's list: a choice with its id, or the "new item" button. */
sealed class EventFormSettingItem {
    data class StandardItem(val id: Int, val value: String) : EventFormSettingItem()

    data class ButtonItem(val label: String) : EventFormSettingItem()
}
