// Stand-in for Play Billing's result: b() the response code, a() the debug message.
package com.android.billingclient.api;

public class g {
    private final int code;
    private final String message;

    g(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
