package app.browse;

import java.util.List;

import org.rallevel.craftmodsformcpe.AppX;

/**
 * Shared purchase listener that does nothing with updates.
 */
public final class EmptyPurchaseListener implements z1.f_2 {
    public static final EmptyPurchaseListener INSTANCE = new EmptyPurchaseListener();

    // Purchase updates are ignored
    @Override
    public final void a(z1.d_2 billingResult, List list) {
        com.android.billingclient.api.a_2 billingClient = AppX.billingClient;
    }
}
