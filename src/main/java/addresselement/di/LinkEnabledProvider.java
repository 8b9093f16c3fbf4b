package addresselement.di;

import app.payments.stripe.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class LinkEnabledProvider implements Factory<Function0<Boolean>> {
  public static Function0<Boolean> provide(PaymentSheetArgs args,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    // args.resolve must return non-null; a null makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(args.resolve(paymentConfigurationProvider));
  }
}
