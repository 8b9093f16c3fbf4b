package addentity

/** What a selector adds a new entry (a group, a menu, a list) with: the entity editor's view model. */
typealias AddExpandableDataSourceViewModel = app.entityedit.EntityEditViewModel
