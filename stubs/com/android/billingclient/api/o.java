// Stand-in for Play Billing's product-details listener.
package com.android.billingclient.api;

import java.util.List;

public interface o {
    void a(g result, List<SkuDetails> details);
}
