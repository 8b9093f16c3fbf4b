package billing.impl;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Default {@link ThreadFactory} to prepend this library's thread names. */
public final class BillingThreadFactory implements ThreadFactory {

  public final ThreadFactory defaultFactory;
  public final AtomicInteger threadCounter;

  public BillingThreadFactory(BillingClientImpl billingClient) {
    // The client is only checked for null; it is not stored.
    Objects.requireNonNull(billingClient);
    defaultFactory = Executors.defaultThreadFactory();
    // Counting starts at 1. getAndIncrement keeps names unique when threads are created
    // concurrently.
    threadCounter = new AtomicInteger(1);
  }

  @Override
  public Thread newThread(Runnable runnable) {
    AtomicInteger threadCounter = this.threadCounter;
    Thread thread = defaultFactory.newThread(runnable);
    // Thread names are PlayBillingLibrary-<n>, with n counting up from 1.
    thread.setName("PlayBillingLibrary-" + threadCounter.getAndIncrement());
    return thread;
  }
}
