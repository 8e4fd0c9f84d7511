// Stand-in for Play Billing's acknowledge params; a_2 is its builder.
package com.android.billingclient.api;

public class a {
    final String token;

    a(String token) {
        this.token = token;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String token;

        public a_2 b(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public a a() {
            return new a(token);
        }
    }
}
