/*
 * Turns the injected Application into the Context binding by handing it to FormModule each time
 * get() is called.
 */
package app.di.form;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationContextFactory implements Factory<Context> {
    public final Provider<Application> applicationProvider;

    public ApplicationContextFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        // The Application is fetched from its provider on each call, not once at construction.
        return provideContext(applicationProvider.get());
    }

    public static ApplicationContextFactory create(Provider<Application> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    public static Context provideContext(Application application) {
        // checkNotNullFromProvides throws NullPointerException if FormModule returns null, so no
        // null Context is injected.
        return Preconditions.checkNotNullFromProvides(FormModule.INSTANCE.provideContext(application));
    }
}
