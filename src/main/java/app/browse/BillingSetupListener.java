/*
 * Runs when ad initialization completes and uses that moment to build a billing client for the
 * application's context, store it in AppX.billingClient and start its connection. The connection
 * listener, BillingSubscriptionListener, then queries subscriptions. Any exception on the way is
 * logged and swallowed, leaving the static field as it was.
 */
package app.browse;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.rallevel.craftmodsformcpe.AppX;

public final class BillingSetupListener implements OnInitializationCompleteListener {
    public final AppX app;

    public BillingSetupListener(AppX app) {
        this.app = app;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Application application = this.app;
        com.android.billingclient.api.BillingClient billingClient = AppX.billingClient;

        try {
            Context applicationContext = application.getApplicationContext();
            if (applicationContext != null) {
                EmptyPurchaseListener listener = EmptyPurchaseListener.INSTANCE;
                com.android.billingclient.api.BillingClientImpl client = new com.android.billingclient.api.BillingClientImpl(null, true,
                        applicationContext, listener);
                // The client is published before connecting, since BillingSubscriptionListener
                // reads AppX.billingClient when setup finishes.
                AppX.billingClient = client;
                client.startConnection(new BillingSubscriptionListener(applicationContext));
            }
        } catch (Exception e) {
            Log.e("AppX", "Error while checking status of sub: " + e.getLocalizedMessage());
        }
    }
}
