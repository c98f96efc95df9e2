/*
 * Reacts to the billing connection finishing setup. It asks the owning fragment's billing client
 * for the subscription whose id comes from the billing_id string resource, and hands the answer to
 * PriceTextUpdater. It then reports setup failures through the fragment.
 */
package app.billing;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.rallevel.craftmodsformcpe.R;

public final class BillingSetupListener implements BillingClientStateListener {
    public final FragmentActivity activity;
    public final SubscriptionFragment owner;

    public BillingSetupListener(FragmentActivity activity, SubscriptionFragment owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        List singletonList = Collections.singletonList(this.activity.getString(R.string.billing_id));
        ArrayList arrayList = new ArrayList(singletonList);
        SkuDetailsParams skuParams = new SkuDetailsParams();
        skuParams.a = "subs";
        skuParams.b = arrayList;
        BillingClient billingClient = this.owner.billingClient;
        // The details query is sent before the response code is checked, so it is issued whatever
        // setup returned; prices arrive later in PriceTextUpdater.
        billingClient.querySkuDetailsAsync(skuParams, new PriceTextUpdater(this.owner, this.activity));
        int responseCode = billingResult.a;
        // Code 3 shows the unavailable message and code 6 a generic error. Code 5 shows the same
        // error and also finishes the activity. Any other code, including 0, shows nothing.
        if (responseCode == 3) {
            this.owner.showMessage(R.string.subscription_unavailable);
        } else if (responseCode != 5) {
            if (responseCode == 6) {
                this.owner.showMessage(R.string.subscription_u_error);
            }
        } else {
            this.owner.showMessage(R.string.subscription_u_error);
            this.activity.finish();
        }
    }
}
