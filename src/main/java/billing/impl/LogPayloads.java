/*
 * Static helpers that build the d5_2 and i5_2 payloads passed to EventLogger, plus a short text
 * description of an exception. Each builder returns null when construction fails, after passing
 * the failure to l0_2.j under EventLoggerImpl.LOG_TAG; EventLoggerImpl's purchase and history
 * paths drop null payloads.
 */
package billing.impl;

import com.google.android.gms.internal.play_billing.b5_2;
import com.google.android.gms.internal.play_billing.d5_2;
import com.google.android.gms.internal.play_billing.f5_2;
import com.google.android.gms.internal.play_billing.i5_2;
import com.google.android.gms.internal.play_billing.j5_2;
import com.google.android.gms.internal.play_billing.l0_2;
import com.google.android.gms.internal.play_billing.l5_2;
import com.google.android.gms.internal.play_billing.n5_2;
import com.google.android.gms.internal.play_billing.s5_2;

/**
 *  General logging helper functions.
 */
public final class LogPayloads {

    /**
     * Always 0; reading it initializes {@link EventLogger}.
     */
    public static final int DEFAULT_VALUE = EventLogger.DEFAULT_INT;

    /**
     * Create log payload.
     */
    public static d5_2 createLogPayload(l5_2 eventDetail,
                                        int errorDebugMessage, com.android.billingclient.api.BillingResult result,
                                        String purchaseToken, s5_2 broadCastAction) {
        // A null result or a null broadCastAction raises an exception that the catch below turns
        // into a null return.
        try {
            j5_2 responseDetail = n5_2.F();
            responseDetail.u(result.c());
            responseDetail.q(result.a());
            // result.b() is stored only when non-zero, so zero leaves the field unset.
            if (result.b() != 0) {
                responseDetail.r(result.b());
            }
            j5_2 responseDetailsBuilder = responseDetail;
            // eventDetail and purchaseToken are optional; null ones are left out.
            if (eventDetail != null) {
                responseDetailsBuilder.s(eventDetail);
            }
            if (purchaseToken != null) {
                responseDetailsBuilder.p(purchaseToken);
            }

            b5_2 logPayloadBuilder = d5_2.E();
            logPayloadBuilder.q(responseDetailsBuilder);
            logPayloadBuilder.s(errorDebugMessage);
            // BROADCAST_ACTION_UNSPECIFIED is never written, so only a specific action is
            // recorded.
            if (!broadCastAction.equals(
                    s5_2.BROADCAST_ACTION_UNSPECIFIED)) {
                logPayloadBuilder.p(broadCastAction);
            }
            return (d5_2) logPayloadBuilder.i();
        } catch (Throwable exception) {
            l0_2.j(EventLoggerImpl.LOG_TAG, "Unable to create logging payload", exception);
        }
        return null;
    }

    /**
     * Create status payload.
     */
    public static i5_2 createStatusPayload(int statusCode,
                                                                 s5_2 broadCastAction) {
        // Only Exception is caught here, unlike createLogPayload, so an Error still propagates to
        // the caller.
        try {
            f5_2 statusPayBuilder = i5_2.D();
            statusPayBuilder.r(statusCode);
            if (!broadCastAction.equals(
                    s5_2.BROADCAST_ACTION_UNSPECIFIED)) {
                statusPayBuilder.p(broadCastAction);
            }
            return (i5_2) statusPayBuilder.i();
        } catch (Exception e) {
            l0_2.j(EventLoggerImpl.LOG_TAG, "Unable to create logging payload", e);
        }

        return null;
    }

    /**
     * Returns the simple class name, a colon and the processed message, cut to 40 characters; for
     * example IllegalStateException gives the 22-character prefix "IllegalStateException:",
     * leaving at most 18 characters for the message. Null input or any failure returns null.
     */
    public static String describeException(Exception e) {
        if (e == null) {
            return null;
        }
        try {
            StringBuilder b = new StringBuilder();
            b.append(e.getClass().getSimpleName());
            b.append(":");
            b.append(com.google.android.gms.internal.play_billing.w_2.b(e.getMessage()));

            String r = b.toString();
            // Reading the field makes sure the logging helper class is initialized.
            int ignored = l0_2.a;
            return r.length() > 40 ? r.substring(0, 40) : r;
        } catch (Throwable inner) {
            l0_2.j(EventLoggerImpl.LOG_TAG, "Unable to get truncated exception info", inner);
        }
        return null;
    }
}
