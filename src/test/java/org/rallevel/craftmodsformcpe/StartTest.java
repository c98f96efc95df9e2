/*
 * Checks which screen the app lands on at launch. It varies the network, a subscription held in
 * the billing store and an app-open ad fill. With a network and no subscription the subscription
 * offer comes first; offline or subscribed, it is the main screen. Each test starts the app
 * through the host rule and reads the activity it lands on.
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.MobileAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rallevel.craftmodsformcpe.billing.BillingActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppHost host = new AppHost();

    private Class<?> start() {
        // Only the landing activity's class matters to most cases.
        return host.start().getClass();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchWithNetworkOpensSubscription() {
        AppHost.wifi();
        Activity offer = host.start();
        assertEquals(BillingActivity.class, offer.getClass());
        // closed, it goes with the splash screen under it; the main screen stays the place for app-open ads
        offer.findViewById(R.id.closeButton).performClick();
        Activity main = host.run(5000, null);
        assertSame(main, ((AppX) RuntimeEnvironment.getApplication()).appOpenManager.currentActivity);
    }

    @Test
    public void firstLaunchWithoutNetworkOpensMain() {
        AppHost.offline();
        assertEquals(ContentMainActivity.class, start());
    }

    @Test
    public void subscriberGoesToMain() {
        AppHost.wifi();
        // An acknowledged purchase of the app's billing id is put in the store, and the saved flag
        // is set to match.
        BillingClientImpl.addPurchase(RuntimeEnvironment.getApplication().getString(R.string.billing_id), true);
        prefs().edit().putBoolean("billing_sub", true).apply();
        assertEquals(ContentMainActivity.class, start());
    }

    @Test
    public void filledAppOpenAdIsShownThenSubscription() {
        AppHost.wifi();
        // With fill set, the app-open ad loads and is shown before the subscription offer appears.
        MobileAds.fill = true;
        assertEquals(BillingActivity.class, start());
        // the dismissal preloads the next ad, which the no-fill path never holds
        assertNotNull(((AppX) RuntimeEnvironment.getApplication()).appOpenManager.appOpenAd);
    }

    @Test
    public void startCheckClearsStaleSubscriptionFlag() {
        // No purchase is added to the store, so the launch check must write false. Reading with a
        // default of true tells a written false from a missing key.
        prefs().edit().putBoolean("billing_sub", true).apply();
        start();
        assertEquals(false, prefs().getBoolean("billing_sub", true));
    }
}
