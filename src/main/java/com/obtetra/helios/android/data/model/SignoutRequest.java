/*
 * Sign-out request body; the capitalized field name becomes the JSON key ClientId under Gson's
 * default naming.
 */
package com.obtetra.helios.android.data.model;

public class SignoutRequest {
    public String ClientId;

    public SignoutRequest(String clientId) {
        ClientId = clientId;
    }
}
