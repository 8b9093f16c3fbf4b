/*
 * Defers a result request to BillingClientImpl.runResultTask, passing the client and
 * BillingResultCallback captured at construction, so the work can run as a Callable.
 */
package billing.impl;

import java.util.concurrent.Callable;

public final class ResultTask implements Callable<Void> {
    public final BillingResultCallback listener;
    public final BillingClientImpl client;

    public ResultTask(BillingClientImpl client, BillingResultCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final Void call() {
        BillingClientImpl.runResultTask(client, listener);
        return null;
    }
}
