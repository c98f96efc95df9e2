// Stand-in for Play Billing: the timeout of acknowledgePurchase.
package z1;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public final class q_2 implements Runnable {
    final AcknowledgePurchaseResponseListener listener;

    public q_2(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSubscriptionConfirmed(n_2.m);
    }
}
