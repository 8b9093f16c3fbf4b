/*
 * Offers a static provideSessionManager that asks a PaymentSheetModule for a SessionManager built
 * from a Context and a CoroutineContext, throwing NullPointerException through
 * Preconditions.checkNotNull on a null result.
 */
package addresselement.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import session.SessionManager;

import kotlin.coroutines.CoroutineContext;

public final class SessionManagerFactory implements Factory<SessionManager> {
    public static SessionManager provideSessionManager(PaymentSheetModule module, Context context, CoroutineContext coroutineScope) {
        return Preconditions.checkNotNull(module.sessionManager(context, coroutineScope));
    }

    @Override
    public SessionManager get() {
        return null;
    }
}
