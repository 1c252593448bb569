/*
 * Gson maps the JSON status field onto success and message onto message, read back through the two
 * getters.
 */
package com.landaria.sankalp.retrofit;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    @SerializedName("status")
    boolean success;

    @SerializedName("message")
    String message;

    public String getMessage() { return message; }
    public boolean getSuccess() {
        return success;
    }
}
