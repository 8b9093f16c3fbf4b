/*
 * Supplies the CoroutineContexts module's IO context for injection, fetching it again from the
 * module on each get().
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class IoContextFactory implements Factory<CoroutineContext> {
    public final CoroutineContexts module;

    public IoContextFactory(CoroutineContexts module) {
        this.module = module;
    }

    @Override
    public CoroutineContext get() {
        return provideIoContext(module);
    }

    public static IoContextFactory create(CoroutineContexts module) {
        return new IoContextFactory(module);
    }

    public static CoroutineContext provideIoContext(CoroutineContexts instance) {
        // checkNotNullFromProvides turns a null from getIoContext() into a NullPointerException at
        // the point of injection.
        return Preconditions.checkNotNullFromProvides(instance.getIoContext());
    }
}
