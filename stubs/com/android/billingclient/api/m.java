// Stand-in for Play Billing's owned-purchases query params; a is its builder.
package com.android.billingclient.api;

public class m {
    final String type;

    m(String type) {
        this.type = type;
    }

    public static a a() {
        return new a();
    }

    public static class a {
        private String type;

        public a b(String productType) {
            type = productType;
            return this;
        }

        public m a() {
            return new m(type);
        }
    }
}
