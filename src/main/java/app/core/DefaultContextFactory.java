/*
 * Supplies a CoroutineContext by reading it from the CoroutineContexts module on each get(), with
 * no caching in this class.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class DefaultContextFactory implements Factory<CoroutineContext> {
    public final CoroutineContexts module;

    public DefaultContextFactory(CoroutineContexts module) {
        this.module = module;
    }

    @Override
    public CoroutineContext get() {
        return provideDefaultContext(module);
    }

    public static DefaultContextFactory create(CoroutineContexts module) {
        return new DefaultContextFactory(module);
    }

    public static CoroutineContext provideDefaultContext(CoroutineContexts instance) {
        // Takes the module's getIoContext() value; checkNotNullFromProvides throws
        // NullPointerException if that value is null.
        return Preconditions.checkNotNullFromProvides(instance.getIoContext());
    }
}
