/*
 * Koin provides one shared MainThreadJsonRelay wherever a JsonRelay is injected.
 */
package di2

import json.relay.JsonRelay
import json.relay.MainThreadJsonRelay
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val module : Module = module {

    single { MainThreadJsonRelay() } bind JsonRelay::class

}
