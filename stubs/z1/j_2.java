// Stand-in for Play Billing: the timeout of queryPurchasesAsync.
package z1;

import com.android.billingclient.api.PurchasesResponseListener;

public final class j_2 implements Runnable {
    final PurchasesResponseListener listener;

    public j_2(PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryPurchasesResponse(n_2.m, l4.o_2.d);
    }
}
