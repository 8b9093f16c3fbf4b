/*
 * Supplies EventReporter.Mode as a stateless singleton factory: get() and the static
 * provideEventMode() both return the value of s0_2.a.c(), checked for null.
 */
package addresselement.di;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModeProvider implements Factory<EventReporter.Mode> {
    public static EventModeProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static EventReporter.Mode provideEventMode() {
        // checkNotNullFromProvides throws NullPointerException if s0_2.a.c() yields null, so
        // callers never receive a null mode.
        return Preconditions.checkNotNullFromProvides(s0_2.a.c());
    }

    @Override
    public EventReporter.Mode get() {
        return provideEventMode();
    }

    public static final class InstanceHolder {
        public static final EventModeProvider INSTANCE = new EventModeProvider();
    }
}
