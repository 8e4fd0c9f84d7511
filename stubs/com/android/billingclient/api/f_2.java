// Stand-in for Play Billing's purchase-flow params; a is its builder.
package com.android.billingclient.api;

public class f_2 {
    final SkuDetails details;

    f_2(SkuDetails details) {
        this.details = details;
    }

    public static a a() {
        return new a();
    }

    public static class a {
        private SkuDetails details;

        public a b(SkuDetails skuDetails) {
            details = skuDetails;
            return this;
        }

        public f_2 a() {
            return new f_2(details);
        }
    }
}
