/*
 * Supplies the standard kotlinx Dispatchers for each property, read through getters on every
 * access instead of being stored.
 */
package com.bravatec.android.lib.base.coroutine_dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DispatchersProviderImpl : DispatchersProvider {
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
}
