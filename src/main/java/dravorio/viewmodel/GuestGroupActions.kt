package dravorio.viewmodel

import app.base.BaseViewModel
import app.entityedit.EntityEditViewModel

/**
 * Lets GuestGroupViewModel be referenced through a single type for both contracts.
 */
interface GuestGroupActions : EntityEditViewModel, BaseViewModel
