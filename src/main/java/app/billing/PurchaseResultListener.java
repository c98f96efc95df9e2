/*
 * Handles the outcome of a purchase flow for the subscription fragment. On success it acknowledges
 * each purchase that is purchased but not yet acknowledged, routes the outcome to ResultCallbacks
 * and thanks the user. Code 7 records the subscription in default shared preferences under
 * billing_sub and switches the fragment's title and message to the thank-you text. Other codes map
 * to an error message shown through the fragment.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONObject;
import org.rallevel.craftmodsformcpe.R;

import app.browse.ResultCallbacks;

import z1.n_2;
import z1.q_2;
import z1.r_2;

public final class PurchaseResultListener implements PurchasesUpdatedListener {
    public final SubscriptionFragment owner;
    public final FragmentActivity host;

    public PurchaseResultListener(SubscriptionFragment owner, FragmentActivity host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        SubscriptionFragment owner = this.owner;
        FragmentActivity host = this.host;
        int requestCode = SubscriptionFragment.requestCode;
        // This is the message for any code not matched below, for example 2, 5 or 6.
        int messageId = R.string.subscription_u_error;
        switch(billingResult.a) {
            case -1:
                messageId = R.string.subscribe_disconnected;
                break;
            case 0:
                // A null list on success shows nothing and returns.
                if (list != null) {
                    for (Purchase purchase : list) {
                        // not yet acknowledged and in the purchased state
                        if (!purchase.c.optBoolean("acknowledged", true)
                                && (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                            // The token is read from "token", falling back to "purchaseToken".
                            // When both are missing, optString yields the empty string, which the
                            // TextUtils check below rejects.
                            String string = "purchaseToken";
                            JSONObject json = purchase.c;
                            String optString = json.optString("token", json.optString(string));
                            BillingClient billingClient = owner.billingClient;
                            if (optString == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgePurchaseParams ackParams = new AcknowledgePurchaseParams();
                            ackParams.a = optString;
                            ResultCallbacks resultCallbacks = new ResultCallbacks(owner);
                            BillingClientImpl impl = (BillingClientImpl) billingClient;
                            BillingResult result;
                            // Each early failure path reports its result directly to
                            // ResultCallbacks.onSubscriptionConfirmed. On the last path the
                            // request goes to impl.g with a 30000 ms limit along with the
                            // callbacks, and the callbacks are called here only when that returns
                            // null.
                            if (!impl.isReady()) {
                                result = n_2.l;
                                resultCallbacks.onSubscriptionConfirmed(result);
                            } else if (TextUtils.isEmpty(ackParams.a)) {
                                l4.a_2.f("BillingClient", "Please provide a valid purchase token.");
                                result = n_2.i;
                                resultCallbacks.onSubscriptionConfirmed(result);
                            } else if (!impl.k) {
                                result = n_2.b;
                                resultCallbacks.onSubscriptionConfirmed(result);
                            } else if (impl.g(new r_2(impl, ackParams, resultCallbacks), 30000L, new q_2(resultCallbacks), impl.d()) == null) {
                                result = impl.f();
                                resultCallbacks.onSubscriptionConfirmed(result);
                            }
                        }
                        // The thank-you message is shown once for each purchase in the list,
                        // whether or not that purchase needed acknowledging.
                        owner.showMessage(R.string.subscription_thank);
                    }
                    return;
                }
                return;
            case 1:
                messageId = R.string.subscription_cancelled;
                break;
            case 3:
            case 4:
                messageId = R.string.subscription_unavailable;
                break;
            default:
                // Code 7 treats the user as already subscribed. Besides the message, it stores
                // billing_sub = true through apply(), which writes asynchronously. It then updates
                // the fragment's views directly and returns instead of falling through to
                // showMessage.
                if (billingResult.a != 7) {
                    break;
                } else {
                    owner.showMessage(R.string.subscription_already_owned);
                    Context applicationContext = host.getApplicationContext();
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
                    edit.putBoolean("billing_sub", true);
                    edit.apply();
                    TextView titleView = owner.titleView;
                    titleView.setText("");
                    TextView messageView = owner.messageView;
                    messageView.setText(host.getString(R.string.subscription_thank));
                    return;
                }
        }
        owner.showMessage(messageId);
    }
}
