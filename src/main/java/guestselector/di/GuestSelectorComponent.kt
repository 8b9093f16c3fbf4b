/*
 * Declares a component built from an Application that exposes a provider of guest selector screen
 * builders.
 */
package guestselector.di

import android.app.Application
import screen.ScreenProvider

internal interface GuestSelectorComponent {
    fun getScreenProvider(): ScreenProvider<GuestSelectorScreen.Builder>

    interface Builder {

        fun setApplication(application: Application): Builder

        fun build(): GuestSelectorComponent
    }
}
