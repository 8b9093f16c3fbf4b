package app.keyboard

import org.koin.dsl.module

/** The soft keyboard helper that the main screen, its chat dialog and the web views' layout read. */
val keyboardModule = module {
    single<SoftInputHandler> { SoftInputManager() }
}
