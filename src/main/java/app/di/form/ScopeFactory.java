/*
 * Supplies a CoroutineScope from FormModule.provideScope(); the factory takes no inputs, so one
 * shared instance serves every request.
 */
package app.di.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeFactory implements Factory<CoroutineScope> {
    @Override
    public CoroutineScope get() {
        return provideScope();
    }

    public static ScopeFactory create() {
        // InstanceHolder puts off creating that shared instance until create() first touches it,
        // through Java class initialization.
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineScope provideScope() {
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideScope());
    }

    public static final class InstanceHolder {
        public static final ScopeFactory INSTANCE = new ScopeFactory();
    }
}
