/*
 * Supplies a ClickActionHolder from FormModule.provideState() through a single shared factory
 * instance, since the factory has no inputs.
 */
package app.di.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StateFactory implements Factory<ClickActionHolder> {
    @Override
    public ClickActionHolder get() {
        return provideState();
    }

    public static StateFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ClickActionHolder provideState() {
        // A null from the module throws NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideState());
    }

    public static final class InstanceHolder {
        public static final StateFactory INSTANCE = new StateFactory();
    }
}
