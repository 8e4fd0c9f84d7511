// Stand-in for Play Billing's product details: b() the product id, a() its price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String id;
    private final String price;

    SkuDetails(String id, String price) {
        this.id = id;
        this.price = price;
    }

    public String b() {
        return id;
    }

    public String a() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + id + ", " + price + "}";
    }
}
