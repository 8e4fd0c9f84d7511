// Stand-in for Play Billing's client, with an in-memory store behind it. The store answers
// unpaid: a purchase screen ends in "user canceled" unless a test's own call, payNextFlow(), makes
// the next one pay. Its products and owned purchases are only what a test's or a run's own calls
// put there. Listeners are called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class c_2 {
    private static final Map<String, String> PRICES = new LinkedHashMap<>();
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final Set<c_2> CONNECTED = new HashSet<>();
    private static boolean payNext;
    private static int lastToken;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final l purchasesListener;
    private e_2 stateListener;

    c_2(l purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static void addProduct(String id, String price) {
        PRICES.put(id, price);
    }

    /** Makes the next purchase screen end in a purchase. */
    public static void payNextFlow() {
        payNext = true;
    }

    /** Records an owned purchase of the product, not yet consumed. */
    public static Purchase own(String productId) {
        Purchase purchase = new Purchase(productId, "token-" + ++lastToken);
        OWNED.put(purchase.d(), purchase);
        return purchase;
    }

    /** Drops every client's connection. */
    public static void dropConnections() {
        for (final c_2 client : new ArrayList<>(CONNECTED)) {
            CONNECTED.remove(client);
            client.main.post(new Runnable() {
                @Override
                public void run() {
                    client.stateListener.a();
                }
            });
        }
    }

    public static a e(Context context) {
        return new a();
    }

    public static class a {
        private l listener;

        /** Pending purchases: accepted, the store makes none. */
        public a b() {
            return this;
        }

        public a c(l purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    public boolean c() {
        return CONNECTED.contains(this);
    }

    public void h(final e_2 listener) {
        stateListener = listener;
        CONNECTED.add(this);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.b(new g(0, ""));
            }
        });
    }

    public void g(final n params, final o listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String id : params.ids)
            if ("inapp".equals(params.type) && PRICES.containsKey(id))
                details.add(new SkuDetails(id, PRICES.get(id)));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0, ""), details);
            }
        });
    }

    /** Starts the purchase screen; its outcome goes to the purchases-updated listener. */
    public g d(Activity activity, f_2 params) {
        final Purchase purchase = payNext ? own(params.details.b()) : null;
        payNext = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null)
                    purchasesListener.onPurchasesUpdated(new g(1, "User canceled"), null);
                else
                    purchasesListener.onPurchasesUpdated(new g(0, ""), Collections.singletonList(purchase));
            }
        });
        return new g(0, "");
    }

    public void b(final h params, final i listener) {
        final boolean owned = OWNED.remove(params.token) != null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(owned ? new g(0, "") : new g(8, "Item not owned"), params.token);
            }
        });
    }

    public void f(m params, final k listener) {
        final List<Purchase> purchases = new ArrayList<>(OWNED.values());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0, ""), purchases);
            }
        });
    }

    public void a(com.android.billingclient.api.a params, final b_2 listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0, ""));
            }
        });
    }
}
