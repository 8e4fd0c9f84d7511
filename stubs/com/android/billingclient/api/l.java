// Stand-in for Play Billing's purchases-updated listener.
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void onPurchasesUpdated(g result, List<Purchase> purchases);
}
