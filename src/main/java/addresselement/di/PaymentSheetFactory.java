/*
 * Dagger factory that assembles a ConsumerApiService from nine dependencies by calling
 * PaymentModule.paymentComponent. The constructor stores ten parameters unchanged: the module
 * first, then nine providers. get() resolves every provider in declared order and forwards the
 * values by position to provideComponent, which wraps the module call in
 * Preconditions.checkNotNull. Nothing is cached, so each get() reaches every provider and the
 * module again.
 */
package addresselement.di;

import android.app.Application;

import java.util.Locale;

import app.apiinfo.Logger2;

import core.PaymentConfig;
import core.StripeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import link.consumer.ConsumerApiService;

import jalsarix.ErrorReporter;

public final class PaymentSheetFactory implements Factory<ConsumerApiService> {
    public final PaymentModule module;

    public final Provider<Application> applicationProvider;

    /**
     * The provider yields a Function0 returning a String, not the String itself; invoking it is
     * left to paymentComponent.
     */
    public final Provider<Function0<String>> publishableKeyProvider;

    /**
     * Same shape as the publishable key provider: a Function0 returning the account id string.
     */
    public final Provider<Function0<String>> stripeAccountIdProvider;

    public final Provider<PaymentConfig> paymentConfigProvider;

    /**
     * Supplies a StripeRepository, which is passed to paymentComponent as the fifth dependency,
     * right after PaymentConfig.
     */
    public final Provider<StripeRepository> elementsConfigProvider;

    public final Provider<CoroutineContext> workContextProvider;

    public final Provider<Logger2> requestExecutorProvider;

    public final Provider<Locale> localeProvider;

    public final Provider<ErrorReporter> analyticsProvider;

    /**
     * Argument order matters: create, this constructor and provideComponent share one positional
     * order. Swapping the two Function0<String> providers would still compile but would silently
     * exchange the key and the account id.
     */
    public PaymentSheetFactory(PaymentModule module, Provider<Application> applicationProvider, Provider<Function0<String>> publishableKeyProvider, Provider<Function0<String>> stripeAccountIdProvider, Provider<PaymentConfig> paymentConfigProvider, Provider<StripeRepository> elementsConfigProvider, Provider<CoroutineContext> workContextProvider, Provider<Logger2> requestExecutorProvider, Provider<Locale> localeProvider, Provider<ErrorReporter> analyticsProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.publishableKeyProvider = publishableKeyProvider;
        this.stripeAccountIdProvider = stripeAccountIdProvider;
        this.paymentConfigProvider = paymentConfigProvider;
        this.elementsConfigProvider = elementsConfigProvider;
        this.workContextProvider = workContextProvider;
        this.requestExecutorProvider = requestExecutorProvider;
        this.localeProvider = localeProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static PaymentSheetFactory create(PaymentModule module, Provider<Application> applicationProvider, Provider<Function0<String>> publishableKeyProvider, Provider<Function0<String>> stripeAccountIdProvider, Provider<PaymentConfig> paymentConfigProvider, Provider<StripeRepository> elementsConfigProvider, Provider<CoroutineContext> workContextProvider, Provider<Logger2> requestExecutorProvider, Provider<Locale> localeProvider, Provider<ErrorReporter> analyticsProvider) {
        return new PaymentSheetFactory(module, applicationProvider, publishableKeyProvider, stripeAccountIdProvider, paymentConfigProvider, elementsConfigProvider, workContextProvider, requestExecutorProvider, localeProvider, analyticsProvider);
    }

    /**
     * Calls paymentComponent with the nine values in the same order; a null result throws
     * NullPointerException from Preconditions.checkNotNull.
     */
    public static ConsumerApiService provideComponent(PaymentModule instance, Application applicationProvider, Function0<String> publishableKeyProvider, Function0<String> stripeAccountIdProvider, PaymentConfig paymentConfigProvider, StripeRepository elementsConfigProvider, CoroutineContext workContextProvider, Logger2 requestExecutorProvider, Locale localeProvider, ErrorReporter analyticsProvider) {
        return Preconditions.checkNotNull(instance.paymentComponent(applicationProvider, publishableKeyProvider, stripeAccountIdProvider, paymentConfigProvider, elementsConfigProvider, workContextProvider, requestExecutorProvider, localeProvider, analyticsProvider));
    }

    @Override
    public ConsumerApiService get() {
        // Java evaluates these arguments left to right, so if one provider throws, the providers
        // after it are never queried.
        return provideComponent(this.module, this.applicationProvider.get(), this.publishableKeyProvider.get(), this.stripeAccountIdProvider.get(), this.paymentConfigProvider.get(), this.elementsConfigProvider.get(), this.workContextProvider.get(), this.requestExecutorProvider.get(), this.localeProvider.get(), this.analyticsProvider.get());
    }
}
