/*
 * Checks GglPayMgr against the in-memory billing client stub. It covers reconnecting after a
 * dropped connection, price lookup, purchases, and restoring owned purchases. Each outcome is read
 * back from the JS callback it triggers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import org.json.JSONObject;
import org.junit.Test;

public class GglPayMgrTest extends AppTest {
    @Test
    public void droppedConnectionConnectsAgain() throws Exception {
        // dropConnections posts a disconnect to each connected client; idle runs it so the manager
        // sees the drop before it queries.
        c_2.dropConnections();
        idle();
        GglPayMgr.getInstance().queryAllSkuDetais("{\"Pids\":[]}");
        // A single callback with an empty price_detail shows the query still went through after
        // the drop.
        assertEquals("{\"price_detail\":[]}", onlyJs("queryAllSKUCallback").toString());
    }

    @Test
    public void pricesOfTheKnownProducts() throws Exception {
        c_2.addProduct("coins_1", "$0.99");
        c_2.addProduct("coins_2", "$1.99");
        // The store has no price for coins_gone, so it is left out of the answer rather than
        // reported.
        GglPayMgr.getInstance().queryAllSkuDetais("{\"Pids\":[\"coins_1\",\"coins_2\",\"coins_gone\"]}");
        assertEquals("{\"price_detail\":[{\"pid\":\"coins_1\",\"price\":\"$0.99\"},{\"pid\":\"coins_2\",\"price\":\"$1.99\"}]}",
                onlyJs("queryAllSKUCallback").toString());
    }

    @Test
    public void purchaseUnpaidPaidAndUnknown() throws Exception {
        c_2.addProduct("gems_1", "$4.99");
        GglPayMgr.getInstance().purchase("{\"Pid\":\"gems_1\",\"OrderId\":\"order-1\"}");
        // Without payNextFlow the stub ends the purchase as cancelled, and JS receives
        // PaymentErrorCallback with errCode 18.
        assertEquals(18, onlyJs("PaymentErrorCallback").getInt("errCode"));

        // Only the next purchase pays, and the stub records it as owned.
        c_2.payNextFlow();
        GglPayMgr.getInstance().purchase("{\"Pid\":\"gems_1\",\"OrderId\":\"order-2\"}");
        JSONObject paid = onlyJs("paySdkCallback");
        assertEquals("1", paid.getString("result"));
        assertEquals("gems_1", paid.getString("pid"));
        assertEquals("order-2", paid.getString("orderid"));
        // message holds the purchase JSON, and signature is expected to equal the purchaseToken
        // inside it.
        JSONObject original = new JSONObject(paid.getString("message"));
        assertEquals("gems_1", original.getString("productId"));
        assertEquals(paid.getString("signature"), original.getString("purchaseToken"));

        GglPayMgr.getInstance().purchase("{\"Pid\":\"gems_unknown\",\"OrderId\":\"order-3\"}");
        // A product with no price fails with errCode 12, which is the second error callback of
        // this test.
        assertEquals(12, js("PaymentErrorCallback").get(1).getInt("errCode"));
        GglPayMgr.getInstance().queryAndConsumePurchase();
        // Still one paySdkCallback: the restore does not report the paid purchase again.
        assertEquals(1, js("paySdkCallback").size());
    }

    @Test
    public void restoreConsumesOwnedPurchases() throws Exception {
        // own() puts an unconsumed purchase in the store, as if it had been bought earlier.
        Purchase owned = c_2.own("gems_2");
        GglPayMgr.getInstance().queryAndConsumePurchase();
        JSONObject restored = onlyJs("paySdkCallback");
        assertEquals("gems_2", restored.getString("pid"));
        assertEquals(owned.d(), restored.getString("signature"));
        GglPayMgr.getInstance().queryAndConsumePurchase();
        // The second restore finds nothing new, because the first one consumed the purchase.
        assertEquals(1, js("paySdkCallback").size());
    }
}
