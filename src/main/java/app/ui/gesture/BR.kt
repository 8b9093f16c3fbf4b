package app.ui.gesture

/**
 * Data binding variable ids, as the binding classes and setVariable calls read them: _all is 0,
 * the rest follow in name order.
 */
object BR {
    const val _all = 0
    const val callback = 1
    const val filtersViewModel = 2
    const val handler = 3
    const val header = 4
    const val homeViewModel = 5
    const val hostViewModel = 6
    const val hscViewModel = 7
    const val isLocation = 8
    const val item = 9
    const val lastItem = 10
    const val menuGroup = 11
    const val menuItem = 12
    const val model = 13
    const val presenter = 14
    const val profilePresenter = 15
    const val sharedViewModel = 16
    const val specialOffersViewModel = 17
    const val viewModel = 18
}
