// Stand-in for Play Billing's product-details query params; a is its builder.
package com.android.billingclient.api;

import java.util.List;

public class n {
    final List<String> ids;
    final String type;

    n(List<String> ids, String type) {
        this.ids = ids;
        this.type = type;
    }

    public static a c() {
        return new a();
    }

    public static class a {
        private List<String> ids;
        private String type;

        public a b(List<String> productIds) {
            ids = productIds;
            return this;
        }

        public a c(String productType) {
            type = productType;
            return this;
        }

        /**
         * Builds even with null ids or type, where Play Billing's build() throws.
         */
        public n a() {
            return new n(ids, type);
        }
    }
}
