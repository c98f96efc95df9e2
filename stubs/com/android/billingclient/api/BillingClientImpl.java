// Stand-in for Play Billing: BillingClientImpl, together with the Play Store it talks to, an in-memory store that
// answers unpaid. Its catalogue is skus.tsv; it holds no purchase and a buy answers BILLING_UNAVAILABLE, until a
// test calls addPurchase or completeNextBuy.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import z1.n_2;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BillingClientImpl extends BillingClient {
    /** The store's purchases, shared by every client */
    static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    static boolean buyCompletes;
    /** The last completed buy and its client, until ProxyBillingActivity delivers it */
    static Purchase bought;
    static BillingClientImpl buyer;

    /** b: library version; c: the main looper's handler; e: the app's context */
    public final String b;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Context e;
    /** What the store supports, set on connecting: subscriptions (h), extra buy params (j), acknowledge (k),
     *  offer id tokens (m), sku package names (n), multi-item buys (o); p: pending purchases enabled */
    public boolean h, j, k, m, n, o, p;
    final PurchasesUpdatedListener listener;
    boolean connected;

    public BillingClientImpl(String version, boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        b = version != null ? version : "4.0.0";
        p = enablePendingPurchases;
        e = context;
        this.listener = listener;
    }

    /** Test hook: the store holds a purchase of sku (purchased; acknowledged or not), which it returns. */
    public static Purchase addPurchase(String sku, boolean acknowledged) {
        Purchase purchase = new Purchase(new JSONObject(Map.of("productId", sku, "purchaseToken", UUID.randomUUID().toString(),
                "purchaseState", 0, "acknowledged", acknowledged)));
        purchases.add(purchase);
        return purchase;
    }

    /** Test hook: the store holds no purchase and no buy completes, as at first. */
    public static void reset() {
        purchases.clear();
        buyCompletes = false;
    }

    /** Test hook: the next buy request completes with a new, unacknowledged purchase. */
    public static void completeNextBuy() {
        buyCompletes = true;
    }

    public boolean isReady() {
        return connected;
    }

    /** Connecting succeeds; the setup result is posted to the main looper. */
    public void startConnection(BillingClientStateListener listener) {
        // Unlike Play Billing, which binds to the Play Store and can fail or disconnect,
        // connecting here always succeeds and onBillingServiceDisconnected is never called.
        c.post(() -> {
            connected = h = j = k = true;
            listener.onBillingSetupFinished(n_2.k);
        });
    }

    /** Answers, on the main looper, the catalogue's items of the type and skus asked for. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            c.post(() -> listener.onSkuDetailsResponse(n_2.l, null));
            return;
        }
        g(() -> {
            List<SkuDetails> found = new ArrayList<>();
            // The catalogue is read from skus.tsv on every query, where Play Billing asks the Play
            // Store.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(BillingClientImpl.class.getResourceAsStream("skus.tsv"), UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (!line.startsWith("#") && f[1].equals(params.a) && params.b.contains(f[0])) {
                        found.add(new SkuDetails(new JSONObject(Map.of("productId", f[0], "type", f[1],
                                "price_amount_micros", Long.parseLong(f[2]), "price_currency_code", f[3])).toString()));
                    }
                }
            }
            c.post(() -> listener.onSkuDetailsResponse(n_2.k, found));
            return null;
        }, 30000L, null, c);
    }

    /** The store's answer to a buy request: BILLING_UNAVAILABLE, unless completeNextBuy() let this one complete. */
    public Bundle buy(SkuDetails sku) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", buyCompletes ? 0 : 3);
        if (buyCompletes) {
            buyCompletes = false;
            bought = addPurchase(sku.getSku(), false);
            buyer = this;
            // The purchase screen has nothing left to ask: it is ProxyBillingActivity, which delivers the purchase
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, new Intent(e, ProxyBillingActivity.class), PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }

    /** The store marks the purchase with this token acknowledged. */
    public BillingResult acknowledge(String token) throws JSONException {
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("purchaseToken").equals(token)) {
                purchase.c.put("acknowledged", true);
                return n_2.k;
            }
        }
        return n_2.i;
    }

    /** Delivers a result to the PurchasesUpdatedListener. */
    public void e(BillingResult result) {
        listener.onPurchasesUpdated(result, null);
    }

    /** The handler for results: the main looper's. */
    public Handler d() {
        return c;
    }

    /** The result when an async call cannot start. */
    public BillingResult f() {
        return n_2.l;
    }

    /** Runs the call off the main thread; if it has not finished after timeout ms, cancels it and runs onTimeout on handler. */
    public <T> Future<T> g(Callable<T> call, long timeout, Runnable onTimeout, Handler handler) {
        Future<T> future = ForkJoinPool.commonPool().submit(call);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeout);
        }
        return future;
    }
}
