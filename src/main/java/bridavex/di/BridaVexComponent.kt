package bridavex.di

import android.app.Application
import screen.ScreenProvider

internal interface BridaVexComponent {
    fun getScreenProvider(): ScreenProvider<BridaVexScreen.Builder>

    /**
     * Call setApplication before build; it is the component's only input.
     */
    interface Builder {

        fun setApplication(application: Application): Builder

        fun build(): BridaVexComponent
    }
}
