/*
 * Dagger factory that derives a Context from the Application supplied by its provider, through
 * CommonModule.Companion.appContext.
 */
package addresselement.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextFactory implements Factory<Context> {
    public final Provider<Application> applicationProvider;

    public ContextFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ContextFactory create(Provider<Application> applicationProvider) {
        return new ContextFactory(applicationProvider);
    }

    public static Context provideContext(Application applicationProvider) {
        // Preconditions.checkNotNull makes a null context fail here with NullPointerException
        // instead of surfacing in a dependent object.
        return Preconditions.checkNotNull(CommonModule.Companion.appContext(applicationProvider));
    }


    @Override
    public Context get() {
        // The Application is re-read from its provider on every get().
        return provideContext(this.applicationProvider.get());
    }
}
