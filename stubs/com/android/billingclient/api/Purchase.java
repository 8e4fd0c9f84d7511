// Stand-in for Play Billing's purchase, always in state 1 (purchased).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String productId;
    private final String token;

    Purchase(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    /** The original JSON. */
    public String a() {
        try {
            // Only two fields; Play Billing's original JSON also has order id, purchase time and
            // more.
            return new JSONObject().put("productId", productId).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> b() {
        return Collections.singletonList(productId);
    }

    public int c() {
        return 1;
    }

    public String d() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase" + a();
    }
}
