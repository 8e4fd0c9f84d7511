// Stand-in for Play Billing's consume params; a is its builder.
package com.android.billingclient.api;

public class h {
    final String token;

    h(String token) {
        this.token = token;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private String token;

        public a b(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public h a() {
            return new h(token);
        }
    }
}
