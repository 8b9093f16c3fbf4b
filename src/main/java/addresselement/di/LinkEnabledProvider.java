/*
 * Supplies the Function0<Boolean> that PaymentSheetArgs.resolve builds from a payment
 * configuration provider. get reads the current args from argsProvider and hands them to the
 * static provide, which PaymentSheetSubcomponent.createEnabledCheck also calls directly. If
 * resolve returns null, checkNotNullFromProvides throws NullPointerException instead of passing
 * null on.
 */
package addresselement.di;

import app.payments.stripe.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class LinkEnabledProvider implements Factory<Function0<Boolean>> {
  private final Provider<PaymentSheetArgs> argsProvider;

  private final Provider<PaymentConfiguration> paymentConfigurationProvider;

  public LinkEnabledProvider(Provider<PaymentSheetArgs> argsProvider,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    this.argsProvider = argsProvider;
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  @Override
  public Function0<Boolean> get() {
    return provide(argsProvider.get(), paymentConfigurationProvider);
  }

  public static Function0<Boolean> provide(PaymentSheetArgs args,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return Preconditions.checkNotNullFromProvides(args.resolve(paymentConfigurationProvider));
  }
}
