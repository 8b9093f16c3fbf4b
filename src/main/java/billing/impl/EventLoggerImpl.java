/*
 * Builds event payloads and hands them to a LoggingClient created from the given Context, each
 * paired with the clientInfo value current at the call. Event methods start from q6_2.G(), add
 * clientInfo and one event, and pass the built q6_2 to loggingClient.log. clientInfo is shared,
 * mutable state: logStatusEvent and logPurchaseWithCode replace it before logging, so the new
 * value travels with that event and every later one. Every public method catches Throwable and
 * passes it to l0_2.j, so a logging failure never reaches the caller.
 */
package billing.impl;

import android.content.Context;

import com.google.android.gms.internal.play_billing.a7_2;
import com.google.android.gms.internal.play_billing.d5_2;
import com.google.android.gms.internal.play_billing.i5_2;
import com.google.android.gms.internal.play_billing.l0_2;
import com.google.android.gms.internal.play_billing.o6_2;
import com.google.android.gms.internal.play_billing.q5_2;
import com.google.android.gms.internal.play_billing.q6_2;
import com.google.android.gms.internal.play_billing.w6_2;
import com.google.android.gms.internal.play_billing.x5_2;
import com.google.android.gms.internal.play_billing.z5_2;

public final class EventLoggerImpl implements EventLogger {

    /**
     * Also used by LogPayloads for its own failure reports.
     */
    static final String LOG_TAG = "BillingLogger";
    public final LoggingClient loggingClient;
    /**
     * Replaced as a whole by logStatusEvent and logPurchaseWithCode, and read by every logging
     * path at call time.
     */
    public z5_2 clientInfo;

    public EventLoggerImpl(Context context, z5_2 clientInfo) {
        loggingClient = new LoggingClient(context);
        this.clientInfo = clientInfo;
    }

    @Override
    public void logPurchase(d5_2 purchaseEvent) {
        try {
            // The field is read at this moment, so a value just stored by logPurchaseWithCode is
            // the one attached.
            logPurchaseInternal(purchaseEvent, clientInfo);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logBillingEvent(q5_2 billingEvent) {
        try {
            o6_2 eventLogBuilder = q6_2.G();
            eventLogBuilder.s(clientInfo);
            eventLogBuilder.r(billingEvent);
            q6_2 eventPayload = (q6_2) eventLogBuilder.i();
            loggingClient.log(eventPayload);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logStatusEvent(i5_2 payLoadWithResponseCode,
                                             int apiProvided) {
        try {
            // clientInfo is replaced before the history event is logged so that event carries
            // apiProvided; if building the replacement throws, clientInfo keeps its old value and
            // nothing is logged.
            x5_2 builder = (x5_2) clientInfo.n();
            // Store the given value in the client info proto
            builder.r(apiProvided);
            clientInfo = (z5_2) builder.i();
            logPurchaseHistory(payLoadWithResponseCode);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logSkuDetailsEvent(w6_2 skuDetails) {
        try {
            o6_2 eventLogBuilder = q6_2.G();
            eventLogBuilder.s(clientInfo);
            eventLogBuilder.u(skuDetails);
            q6_2 eventPayload = (q6_2) eventLogBuilder.i();
            loggingClient.log(eventPayload);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logPurchaseHistory(i5_2 purchaseHistory) {
        try {
            logHistoryInternal(purchaseHistory, clientInfo);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logRequestEvent(a7_2 request) {
        // A null request is dropped before any building.
        if (request == null) {
            return;
        }
        try {
            o6_2 eventLogBuilder = q6_2.G();
            eventLogBuilder.s(clientInfo);
            eventLogBuilder.v(request);
            q6_2 eventPayload = (q6_2) eventLogBuilder.i();
            loggingClient.log(eventPayload);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    @Override
    public void logPurchaseWithCode(d5_2 purchase,
                                           int attributedResponseCode) {
        try {
            // If anything here throws, clientInfo keeps its previous value and the purchase is not
            // logged.
            x5_2 builder = (x5_2) clientInfo.n();
            // Store the given code in the client info proto
            builder.r(attributedResponseCode);
            clientInfo = (z5_2) builder.i();
            // logPurchase reads the just-replaced clientInfo and has its own catch, so its
            // failures do not reach the catch below.
            logPurchase(purchase);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    /**
     * Takes clientInfo as a parameter, so the caller picks the value attached; a null event, such
     * as a failed LogPayloads.createLogPayload result, is dropped.
     */
    public void logPurchaseInternal(d5_2 purchaseEvent,
                                     z5_2 clientInfo) {
        if (purchaseEvent == null) {
            return;
        }
        try {
            o6_2 eventLogBuilder = q6_2.G();
            eventLogBuilder.s(clientInfo);
            eventLogBuilder.p(purchaseEvent);
            q6_2 eventPayload = (q6_2) eventLogBuilder.i();
            loggingClient.log(eventPayload);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }

    /**
     * Same as logPurchaseInternal for history events; a null from LogPayloads.createStatusPayload
     * ends up here and is dropped.
     */
    public void logHistoryInternal(i5_2 purchaseHistoryEvent,
                                    z5_2 clientInfo) {
        if (purchaseHistoryEvent == null) {
            return;
        }
        try {
            o6_2 eventLogBuilder = q6_2.G();
            eventLogBuilder.s(clientInfo);
            eventLogBuilder.q(purchaseHistoryEvent);
            q6_2 eventPayload = (q6_2) eventLogBuilder.i();
            loggingClient.log(eventPayload);
        } catch (Throwable t) {
            l0_2.j(LOG_TAG, "Unable to log.", t);
        }
    }
}
