/*
 * Handles clicks for two kinds of owner. Kinds 0 to 3 are built with a MainFragment and open the
 * content pager: "/mods/" for kinds 0 and 2, "/texture-packs/" for kinds 1 and 3. Kind 4 is built
 * with a SubscriptionFragment; it queries the subscription's SKU details and hands the result to a
 * BuyFlowLauncher. The owner is kept as Object and cast by kind in onClick.
 */
package app.browse;

import android.view.View;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.rallevel.craftmodsformcpe.ContentPagerActivity;
import org.rallevel.craftmodsformcpe.R;

import app.billing.BuyFlowLauncher;
import app.billing.SubscriptionFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PageNavClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch(kind){
            case 0: {
                MainFragment fragment = (MainFragment) owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/mods/");
                return;
            }
            case 1: {
                MainFragment fragment = (MainFragment) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/texture-packs/");

                break;
            }
            case 2: {
                MainFragment fragment = (MainFragment) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/mods/");

                break;
            }
            case 3: {
                MainFragment fragment = (MainFragment) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/texture-packs/");

                break;
            }
            // Every kind outside 0 to 3 reaches this cast, so the MainFragment constructor must be
            // given one of those kinds, or the click throws ClassCastException.
            default: {
                SubscriptionFragment fragment = (SubscriptionFragment) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                com.android.billingclient.api.BillingClient billingClient = fragment.billingClient;
                // A click before the fragment has set its billing client throws here.
                if (billingClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                // Queries the subscription's details before starting the purchase
                List list = Collections.singletonList(fragment.getString(R.string.billing_id));
                Intrinsics.checkNotNullExpressionValue(list, "java.util.Collections.singletonList(element)");
                // The one product id from billing_id is copied into an ArrayList, which goes into
                // the params together with the "subs" type.
                ArrayList skuList = new ArrayList<>(list);
                SkuDetailsParams params = new SkuDetailsParams();
                params.a = "subs";
                params.b = skuList;
                // The query is asynchronous. BuyFlowLauncher receives its result along with the
                // same billing client.
                billingClient.querySkuDetailsAsync(params, new BuyFlowLauncher(fragment, billingClient));
                break;
            }
        }
    }

    public PageNavClickListener(MainFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }


    public final int kind;

    public final Object owner;

    public PageNavClickListener(SubscriptionFragment owner) {
        super();
        this.kind = 4;
        this.owner = owner;
    }
}
