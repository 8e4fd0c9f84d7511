// Stand-in for Play Billing's connection listener: a() disconnected, b() set up.
package com.android.billingclient.api;

public interface e_2 {
    void a();

    void b(g result);
}
