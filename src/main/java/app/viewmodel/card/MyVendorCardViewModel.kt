/*
 * Declares a stateful ViewModel over MyVendors whose get starts a load.
 */
package app.viewmodel.card

import app.viewmodel.state.StatefulViewModel
import vendors.MyVendors

interface MyVendorCardViewModel : StatefulViewModel<MyVendors> {

    fun get()
}
