/*
 * Declares the combined action surface for the guest group screen.
 */
package guestgroup.viewmodel

import viewmodel.BaseViewModel
import app.entityedit.EntityEditViewModel

interface GuestGroupActions : EntityEditViewModel, BaseViewModel
