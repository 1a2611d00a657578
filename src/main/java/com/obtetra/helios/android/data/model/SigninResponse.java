/*
 * Gson target for the sign-in reply: a reason code and an EulaApprovalRequest holding a security
 * token and two URLs. The request stays null when the JSON omits it.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class SigninResponse {
    @SerializedName("ReasonCode")
    public String reasonCode;

    @SerializedName("EulaApprovalRequest")
    public EulaApprovalRequest eulaApprovalRequest;

    public class EulaApprovalRequest {
        @SerializedName("SecurityToken")
        public String securityToken;

        @SerializedName("AcceptanceUrl")
        public String acceptanceUrl;

        @SerializedName("EulaUrl")
        public String eulaUrl;
    }
}
