package app.di.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import e50.p0_2;

/**
 * Holds no state, so a single shared instance serves every caller.
 */
public final class ScopeFactory implements Factory<p0_2> {
    @Override
    public p0_2 get() {
        return provideScope();
    }

    /**
     * The holder class is initialised on first access, which creates the instance lazily and
     * thread-safely.
     */
    public static ScopeFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static p0_2 provideScope() {
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideScope());
    }

    public static final class InstanceHolder {
        public static final ScopeFactory INSTANCE = new ScopeFactory();
    }
}
