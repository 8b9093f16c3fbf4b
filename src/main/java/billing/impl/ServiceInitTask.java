/*
 * When called, runs ServiceShutdownHelper.execute on the helper captured at construction, then
 * returns null.
 */
package billing.impl;

import java.util.concurrent.Callable;

public final class ServiceInitTask implements Callable<Void> {
  public final ServiceShutdownHelper service;

  public ServiceInitTask(ServiceShutdownHelper service) {
    this.service = service;
  }

  @Override
  public Void call() {
    ServiceShutdownHelper.execute(this.service);
    return null;
  }
}
