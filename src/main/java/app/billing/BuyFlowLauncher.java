/*
 * Starts the purchase screen for subscription SKU details returned by a query, driving the Play
 * Billing client's internals directly. Each SkuDetails in the response is wrapped in its own
 * one-item list, checked and packed into BillingFlowParams. If the client is ready and supports
 * the request, the params become a Bundle that is sent through the client with a 5-second limit. A
 * successful reply's BUY_INTENT is passed to ProxyBillingActivity on the fragment's host activity.
 * Each failure is stored as a BillingResult, given to impl.e and mapped to a message on the
 * SubscriptionFragment; an empty response shows a no-subscriptions message.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.rallevel.craftmodsformcpe.R;

import z1.n_2;
import z1.r_2;
import z1.w_2;

public final class BuyFlowLauncher implements SkuDetailsResponseListener {
    public final SubscriptionFragment owner;
    public final BillingClient billingClient;

    public BuyFlowLauncher(SubscriptionFragment owner, BillingClient billingClient) {
        this.owner = owner;
        this.billingClient = billingClient;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        SubscriptionFragment owner = this.owner;
        BillingClient billingClient = this.billingClient;
        int requestCode = SubscriptionFragment.requestCode;
        // A null list skips both the loop and the empty-list message at the end, so nothing is
        // shown at all.
        if (skuDetailsList != null) {
            Iterator<SkuDetails> it = skuDetailsList.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = it.next();
                // Each SKU gets a single-element list, so the type and package checks below, which
                // run only for more than one entry, do not fire here. Each SKU in the response
                // starts its own purchase flow in turn.
                ArrayList<SkuDetails> skuList = new ArrayList<>();
                skuList.add(skuDetails);
                if (!skuList.isEmpty()) {
                    int size = skuList.size();
                    for (int i = 0; i < size; i++) {
                        // A null element in the response list makes the whole callback throw
                        // IllegalArgumentException, stopping any SKUs after it.
                        if (skuList.get(i) == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    if (skuList.size() > 1) {
                        SkuDetails firstSku = skuList.get(0);
                        String firstType = firstSku.getType();
                        int size2 = skuList.size();
                        for (int i = 0; i < size2; i++) {
                            SkuDetails otherSku = skuList.get(i);
                            // Differing types are accepted only when the first SKU or the compared
                            // one is play_pass_subs.
                            if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs") && !firstType.equals(otherSku.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = firstSku.c();
                        int size3 = skuList.size();
                        for (int i = 0; i < size3; i++) {
                            SkuDetails otherSku = skuList.get(i);
                            // The package check compares c() values under the same play_pass_subs
                            // exemption as the type check.
                            if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs") && !firstPackage.equals(otherSku.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    BillingFlowParams flowParams = new BillingFlowParams();
                    // flowParams.a is true exactly when the SKU's c() value is non-empty. Because
                    // b, c and d are null, e is 0 and g is false, the extra-params test further
                    // down reduces to this one flag.
                    flowParams.a = !skuList.get(0).c().isEmpty();
                    flowParams.b = null;
                    flowParams.d = null;
                    flowParams.c = null;
                    flowParams.e = 0;
                    flowParams.f = skuList;
                    flowParams.g = false;
                    Activity hostActivity = owner.getHostActivity();
                    BillingClientImpl impl = (BillingClientImpl) billingClient;
                    BillingResult result;
                    // Checks run in order: readiness, then subscription support (impl.h, only for
                    // type subs), then extra-params support (impl.j), then multi-item support
                    // (impl.o). The first check that fails sets the result, passes it to impl.e
                    // and skips the launch.
                    if (!impl.isReady()) {
                        result = n_2.l;
                        impl.e(result);
                    } else {
                        // The params' list is copied, and its first entry drives the type checks,
                        // the log text and the main item of the request.
                        ArrayList skus = new ArrayList();
                        skus.addAll(flowParams.f);
                        SkuDetails firstSku = (SkuDetails) skus.get(0);
                        String skuType = firstSku.getType();
                        if (!skuType.equals("subs") || impl.h) {
                            // Example: a SKU with a non-empty c() sets flowParams.a, so when
                            // impl.j is false this branch rejects the flow with n_2.g even though
                            // no other extra parameter is set.
                            if ((flowParams.g || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a)
                                    && !impl.j) {
                                l4.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = n_2.g;
                                impl.e(result);
                            } else if (skus.size() <= 1 || impl.o) {
                                // builds the buy intent request and starts the purchase screen
                                launch: {
                                    // Joins each SkuDetails' string form with ", " into a label
                                    // that is reused in the timeout and exception logs; for one
                                    // SKU it is just that SKU's text.
                                    String skuText = "";
                                    for (int i = 0; i < skus.size(); i++) {
                                        String valueOf = String.valueOf(skuText);
                                        String valueOf2 = String.valueOf(skus.get(i));
                                        skuText = new StringBuilder(valueOf.length() + valueOf2.length()).append(valueOf).append(valueOf2).toString();
                                        if (i < skus.size() - 1) {
                                            skuText = String.valueOf(skuText).concat(", ");
                                        }
                                    }
                                    l4.a_2.e("BillingClient", new StringBuilder(String.valueOf(skuText).length() + 41 + skuType.length()).append("Constructing buy intent for ").append(skuText).append(", item type: ").append(skuType).toString());
                                    Handler handler;
                                    Callable callable;
                                    // When impl.j is set, the request carries a full options
                                    // Bundle and goes through w_2. Otherwise only the SKU and its
                                    // type go through r_2. Both kinds use impl.c as the handler
                                    // given to impl.g.
                                    if (impl.j) {
                                        boolean pendingSupported = impl.k;
                                        boolean pendingEnabled = impl.p;
                                        String libraryVersion = impl.b;
                                        Bundle bundle = new Bundle();
                                        // The library version from impl.b is always put in the
                                        // Bundle; each key after it is added only when its value
                                        // is present.
                                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                                        if (flowParams.e != 0) {
                                            bundle.putInt("prorationMode", flowParams.e);
                                        }
                                        // TextUtils.isEmpty treats null and "" alike, so unset
                                        // string params add no key.
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            bundle.putString("accountId", flowParams.b);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.d)) {
                                            bundle.putString("obfuscatedProfileId", flowParams.d);
                                        }
                                        if (flowParams.g) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            bundle.putString("oldSkuPurchaseToken", flowParams.c);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("paymentsPurchaseParams", null);
                                        }
                                        // enablePendingPurchases is added only when impl.k and
                                        // impl.p are both true.
                                        if (pendingSupported && pendingEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        ArrayList<String> detailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();
                                        int skuCount = skus.size();
                                        boolean hasOfferIdTokens = false;
                                        boolean hasOfferIds = false;
                                        boolean hasOfferTypes = false;
                                        boolean hasSerializedDocids = false;
                                        // offerIdTokens, offerIds, offerTypes and serializedDocids
                                        // get exactly one entry per SKU, empty or zero when
                                        // absent, so index i in each lines up with SKU i.
                                        // skuDetailsTokens collects only non-empty tokens, so its
                                        // indexes need not line up.
                                        for (int i = 0; i < skuCount; i++) {
                                            SkuDetails sku = (SkuDetails) skus.get(i);
                                            if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                detailsTokens.add(sku.b.optString("skuDetailsToken"));
                                            }
                                            String originalJson = sku.a;
                                            String offerIdToken = "";
                                            try {
                                                // The offer token is parsed from the JSON text in
                                                // sku.a. A JSONException leaves it as the empty
                                                // string rather than failing the flow.
                                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                            } catch (JSONException ignored) {
                                            }
                                            String offerId = sku.b.optString("offer_id");
                                            int offerType = sku.b.optInt("offer_type");
                                            String serializedDocid = sku.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            // The flags use |=, so one non-empty value among
                                            // several SKUs is enough to send that whole list.
                                            hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferIds |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            hasOfferTypes |= offerType != 0;
                                            hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
                                            serializedDocids.add(serializedDocid);
                                        }
                                        if (!detailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                        }
                                        // If any SKU has an offer token but impl.m is false, the
                                        // result is set and break launch leaves the block before
                                        // anything is sent.
                                        if (hasOfferIdTokens) {
                                            if (!impl.m) {
                                                result = n_2.h;
                                                impl.e(result);
                                                break launch;
                                            }
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        // Each list is attached only when at least one entry is
                                        // non-empty, or non-zero for offer types. For example,
                                        // types [0] are left out, while [0, 2] are sent whole.
                                        if (hasOfferIds) {
                                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferTypes) {
                                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (hasSerializedDocids) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }
                                        // hasPackageName feeds the API version choice below.
                                        boolean hasPackageName = false;
                                        if (!TextUtils.isEmpty(firstSku.c())) {
                                            bundle.putString("skuPackageName", firstSku.c());
                                            hasPackageName = true;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("accountName", null);
                                        }
                                        // The first SKU travels as the main item; any others are
                                        // sent as parallel additionalSkus and additionalSkuTypes
                                        // lists starting from index 1.
                                        if (skus.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                            for (int i = 1; i < skus.size(); i++) {
                                                additionalSkus.add(((SkuDetails) skus.get(i)).getSku());
                                                additionalSkuTypes.add(((SkuDetails) skus.get(i)).getType());
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                        // PROXY_PACKAGE is read from the intent that started the
                                        // host activity. If that package is not installed, its
                                        // version is recorded as "package not found" rather than
                                        // failing the flow.
                                        if (!TextUtils.isEmpty(hostActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String stringExtra = hostActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", stringExtra);
                                            try {
                                                bundle.putString("proxyPackageVersion", impl.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException ignored) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        int apiVersion;
                                        // Version 15 needs both impl.n and a package name;
                                        // otherwise it is 9 if impl.k, 7 if flowParams.g, else 6.
                                        // Since g is false here, a client lacking impl.n or a
                                        // package name, with impl.k false, uses 6.
                                        if (!impl.n || !hasPackageName) {
                                            if (impl.k) {
                                                apiVersion = 9;
                                            } else if (flowParams.g) {
                                                apiVersion = 7;
                                            } else {
                                                apiVersion = 6;
                                            }
                                        } else {
                                            apiVersion = 15;
                                        }
                                        callable = new w_2(impl, apiVersion, firstSku, skuType, flowParams, bundle);
                                        handler = impl.c;
                                    } else {
                                        callable = new r_2(impl, firstSku, skuType);
                                        handler = impl.c;
                                    }
                                    // The call is submitted with a 5000 ms limit and then awaited
                                    // for up to another 5000 ms. This callback blocks its thread
                                    // until a reply, a timeout or an exception arrives.
                                    Future<Bundle> future = impl.g(callable, 5000L, null, handler);
                                    try {
                                        Bundle bundle = future.get(5000L, TimeUnit.MILLISECONDS);
                                        // A non-zero code from the reply becomes a fresh
                                        // BillingResult carrying that code. For example, a reply
                                        // code of 3 later shows subscription_unavailable.
                                        int responseCode = l4.a_2.a(bundle, "BillingClient");
                                        l4.a_2.d(bundle, "BillingClient");
                                        if (responseCode != 0) {
                                            StringBuilder sb = new StringBuilder(52);
                                            sb.append("Unable to buy item, Error response code: ");
                                            sb.append(responseCode);
                                            l4.a_2.f("BillingClient", sb.toString());
                                            result = new BillingResult();
                                            result.a = responseCode;
                                            impl.e(result);
                                        } else {
                                            // On zero, ProxyBillingActivity is started with the
                                            // reply's BUY_INTENT; the success result n_2.k is not
                                            // given to impl.e.
                                            Intent intent = new Intent(hostActivity, ProxyBillingActivity.class);
                                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                            hostActivity.startActivity(intent);
                                            result = n_2.k;
                                        }
                                    } catch (CancellationException | TimeoutException e) {
                                        // Cancellation or timeout of the future yields n_2.m. Any
                                        // other exception, including an interrupted or failed get,
                                        // yields n_2.l.
                                        l4.a_2.f("BillingClient", new StringBuilder(String.valueOf(skuText).length() + 68).append("Time out while launching billing flow: ; for sku: ").append(skuText).append("; try to reconnect").toString());
                                        result = n_2.m;
                                        impl.e(result);
                                    } catch (Exception e) {
                                        l4.a_2.f("BillingClient", new StringBuilder(String.valueOf(skuText).length() + 69).append("Exception while launching billing flow: ; for sku: ").append(skuText).append("; try to reconnect").toString());
                                        result = n_2.l;
                                        impl.e(result);
                                    }
                                }
                            } else {
                                l4.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = n_2.o;
                                impl.e(result);
                            }
                        } else {
                            l4.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                            result = n_2.n;
                            impl.e(result);
                        }
                    }
                    int messageId;
                    int responseCode = result.a;
                    // Only codes -3, -1 and 3 produce a message. Any other code, success included,
                    // continues to the next SKU without one.
                    if (responseCode == -3) {
                        messageId = R.string.subscription_timeout;
                    } else if (responseCode == -1) {
                        messageId = R.string.subscribe_disconnected;
                    } else if (responseCode == 3) {
                        messageId = R.string.subscription_unavailable;
                    } else {
                        continue;
                    }
                    owner.showMessage(messageId);
                } else {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
            }
        }
        // A non-null empty list skips the loop entirely and lands here, showing the
        // no-subscriptions message.
        if (skuDetailsList != null && skuDetailsList.isEmpty()) {
            owner.showMessage(R.string.subscription_no_subs);
        }
    }
}
