// Stand-in for Play Billing's owned-purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void a(g result, List<Purchase> purchases);
}
