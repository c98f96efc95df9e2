package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        return host.start().getClass();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchWithNetworkOpensSubscription() {
        AppHost.wifi();
        assertEquals(BillingActivity.class, start());
    }

    @Test
    public void firstLaunchWithoutNetworkOpensMain() {
        AppHost.offline();
        assertEquals(ContentMainActivity.class, start());
    }

    @Test
    public void subscriberGoesToMain() {
        AppHost.wifi();
        BillingClientImpl.addPurchase(RuntimeEnvironment.getApplication().getString(R.string.billing_id), true);
        prefs().edit().putBoolean("billing_sub", true).apply();
        assertEquals(ContentMainActivity.class, start());
    }

    @Test
    public void filledAppOpenAdIsShownThenSubscription() {
        AppHost.wifi();
        MobileAds.fill = true;
        assertEquals(BillingActivity.class, start());
        // the dismissal preloads the next ad, which the no-fill path never holds
        assertNotNull(((AppX) RuntimeEnvironment.getApplication()).appOpenManager.appOpenAd);
    }

    @Test
    public void startCheckClearsStaleSubscriptionFlag() {
        prefs().edit().putBoolean("billing_sub", true).apply();
        start();
        assertEquals(false, prefs().getBoolean("billing_sub", true));
    }
}
