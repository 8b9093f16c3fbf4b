/*
 * Supplies an IntegrityRequestManager that IntegrityModule builds from the Application, fetched
 * from its provider on each get(). A null result from the module raises NullPointerException
 * rather than being returned.
 */
package app.flags;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import integrity.IntegrityRequestManager;

public final class EventReporterFactory implements Factory<IntegrityRequestManager> {
  public final Provider<Application> application;

  public EventReporterFactory(Provider<Application> application) {
    this.application = application;
  }

  /**
   * Returns a new factory on every call, because each one carries its own provider.
   */
  public static EventReporterFactory create(Provider<Application> application) {
    return new EventReporterFactory(application);
  }

  public static IntegrityRequestManager provideIntegrityRequestManager(Application application) {
    return Preconditions.checkNotNullFromProvides(
        IntegrityModule.INSTANCE.provideIntegrityRequestManager(application));
  }

  @Override
  public IntegrityRequestManager get() {
    return provideIntegrityRequestManager(application.get());
  }
}
