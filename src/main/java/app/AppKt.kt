/*
 * Adds an inline extension property on App that returns FiltersResponse.getInstance().
 */
package app

val App.appInstance: FiltersResponse
    inline get() = FiltersResponse.getInstance()
