/*
 * Fills in the subscription price on the owning fragment. For each returned SKU it rebuilds a
 * price string from the SKU's JSON and writes it into the terms and full-description text views.
 */
package app.billing;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import org.json.JSONObject;
import org.rallevel.craftmodsformcpe.R;

public final class PriceTextUpdater implements SkuDetailsResponseListener {
    public final SubscriptionFragment owner;
    public final FragmentActivity activity;

    public PriceTextUpdater(SubscriptionFragment owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        SubscriptionFragment owner = this.owner;
        FragmentActivity activity = this.activity;
        if (list != null) {
            for (SkuDetails skuDetails : list) {
                try {
                    JSONObject jSONObject = new JSONObject(skuDetails.a);
                    String string = jSONObject.getString("price_currency_code");
                    String string2 = jSONObject.getString("price_amount_micros");
                    // Micros are divided by one million: "4990000" with code "USD" gives "4.99
                    // USD". With several SKUs, the last one's price is what remains.
                    owner.priceText = (Float.parseFloat(string2) / 1000000.0f) + " " + string;
                } catch (Exception ignored) {
                }
                // A missing key or a bad number leaves priceText at its earlier value, and both
                // views are still refreshed with it.
                TextView termsView = owner.textViewTerms;
                termsView.setText(activity.getString(R.string.subscription_terms, new Object[]{owner.priceText}));
                TextView fullView = owner.textViewFull;
                fullView.setText(activity.getString(R.string.subscription_full, new Object[]{owner.priceText}));
            }
        }
    }
}
