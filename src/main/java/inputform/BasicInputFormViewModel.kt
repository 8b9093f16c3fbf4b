package inputform

/** The table, menu and list pickers' view models (InviteToViewModel, GuestListMenuViewModel, FormListViewModel). */
typealias BasicInputFormViewModel = selectordata.ExpandableDataSourceViewModel
