package app.entityedit

/**
 * Results carried in ViewState.Content; every case except Idle closes the edit dialog and is
 * passed to its success callback.
 */
sealed class EntityEvent {
    object Idle : EntityEvent()
    data class EntityAdded(val entityId: Int, val entityName: String) : EntityEvent()
    data class EntityRemoved(val entityId: Int) : EntityEvent()
    data class EntityUpdated(val entityId: Int, val entityName: String) : EntityEvent()
}
