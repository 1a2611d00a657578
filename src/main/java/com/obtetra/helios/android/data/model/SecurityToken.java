/*
 * Gson target for a response that carries a single SecurityToken string.
 */
package com.obtetra.helios.android.data.model;

import com.google.gson.annotations.SerializedName;

public class SecurityToken {
    @SerializedName("SecurityToken")
    public String securityToken;
}
