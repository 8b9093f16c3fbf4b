package billing.impl;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the external transaction token read from a JSON string.
 * Get the token by calling getExternalTransactionToken().
 */
public final class ExternalTransactionToken {
    public final String externalTransactionToken;

    /**
     * Malformed JSON throws JSONException. A missing key gives an empty string, not null.
     */
    public ExternalTransactionToken(String token) throws JSONException {
        JSONObject tokenObject = new JSONObject(token);
        externalTransactionToken = tokenObject.optString("externalTransactionToken");
    }

    @NonNull
    public String getExternalTransactionToken() {
        return externalTransactionToken;
    }
}
