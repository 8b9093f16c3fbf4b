/*
 * Wraps a launch-flow request as a Callable: the client, listener, Activity and ResultReceiver
 * captured at construction go unchanged to BillingClientImpl.runLaunchFlowTask when call runs.
 */
package billing.impl;

import android.app.Activity;
import android.os.ResultReceiver;

import java.util.concurrent.Callable;

public final class LaunchFlowTask implements Callable<Void> {

    public final BillingClientImpl client;

    public final BillingResultReceiver listener;
    public final Activity activity;
    public final ResultReceiver resultReceiver;

    public LaunchFlowTask(
            BillingClientImpl billingClient,
            BillingResultReceiver listener,
            Activity activity,
            ResultReceiver resultReceiver) {
        this.client = billingClient;
        this.listener = listener;
        this.activity = activity;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public Void call() {
        BillingClientImpl.runLaunchFlowTask(
                client, listener, activity, resultReceiver);
        // Void allows no value but null.
        return null;
    }
}
