/*
 * Same shape as ResultTask but for a TokenResultCallback: call passes the captured client and
 * listener to BillingClientImpl.runTokenResultTask and returns null.
 */
package billing.impl;

import java.util.concurrent.Callable;

public final class ResultTokenTask implements Callable<Void> {
    public final TokenResultCallback listener;
    public final BillingClientImpl client;

    public ResultTokenTask(BillingClientImpl client, TokenResultCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final Void call() {
        BillingClientImpl.runTokenResultTask(client, listener);
        return null;
    }
}
