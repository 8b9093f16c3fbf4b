/*
 * Dagger factory exposing the EventReporter.Mode held by an AnalyticsModule. It keeps the module
 * passed at construction and asks it for mode() on each get().
 */
package addresselement.di;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventReporterModeFactory implements Factory<EventReporter.Mode> {
    public final AnalyticsModule module;

    public EventReporterModeFactory(AnalyticsModule module) {
        this.module = module;
    }

    public static EventReporterModeFactory create(AnalyticsModule module) {
        return new EventReporterModeFactory(module);
    }

    public static EventReporter.Mode provideMode(AnalyticsModule instance) {
        // A null mode from the module throws NullPointerException via Preconditions.checkNotNull.
        return Preconditions.checkNotNull(instance.mode());
    }

    @Override
    public EventReporter.Mode get() {
        return provideMode(this.module);
    }
}
