/*
 * Counts ad requests in Robolectric as the user moves between screens. The first test closes the
 * first screen and confirms a native ad request. It then opens the pager, detail and search
 * screens twice each, expecting the placeholder (EmptyActivity) to start only on the second
 * opening. The second test records a subscription in both the billing client and the billing_sub
 * preference, and expects neither a placeholder nor a native ad.
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import app.browse.InterstitialAds;

import com.android.billingclient.api.BillingClientImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.wifi();
    }

    /** Opens a screen as {@code opener} does and goes back from it; answers whether it started the placeholder. */
    private boolean opens(Runnable opener) {
        opener.run();
        host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second queued start right after the screen launched means that screen opened something
        // on top of itself, which is what counts as the placeholder here.
        boolean placeholder = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        // the placeholder has closed when the app rests
        assertFalse(host.run(8000, null) instanceof EmptyActivity);
        host.top().onBackPressed();
        host.run(3000, null);
        return placeholder;
    }

    /**
     * The native ad request is detected by the failure it logs under "Ads Error", so a run with no
     * such log never asked for one.
     */
    private static boolean nativeAdAsked() {
        return ShadowLog.getLogsForTag("Ads Error").stream().anyMatch(l -> l.msg.startsWith("Native ad failed to load!"));
    }

    @Test
    public void everySecondScreenAsksForAnInterstitialAndFailuresRetryThrice() throws Exception {
        host.start().findViewById(R.id.closeButton).performClick();
        assertTrue(nativeAdAsked());
        Activity main = host.run(5000, null);
        ((EditText) main.findViewById(R.id.searchBar)).setText("castle");
        String item = AppHost.site().url() + "/1-sky-castle.html";
        Runnable[] openers = {() -> ContentPagerActivity.start(main, "/mods/"), () -> ContentDActivity.start(main, item),
                () -> main.findViewById(R.id.searchIcon).performClick()};
        // For each opener, the first opening must start no placeholder and the second must start
        // one. After the pager's pair, failedLoadCount must read exactly 4.
        for (Runnable opener : openers) {
            assertFalse(opens(opener));
            assertTrue(opens(opener));
            // a first load and three retries, not more
            if (opener == openers[0]) assertEquals(4, InterstitialAds.failedLoadCount);
        }
    }

    @Test
    public void subscriberGetsNoAds() {
        BillingClientImpl.addPurchase(RuntimeEnvironment.getApplication().getString(R.string.billing_id), true);
        // The preference is written before host.start, so it is already in place when the app
        // launches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("billing_sub", true).apply();
        Activity main = host.start();
        assertFalse(opens(() -> ContentPagerActivity.start(main, "/mods/")));
        assertFalse(opens(() -> ContentPagerActivity.start(main, "/mods/")));
        assertFalse(nativeAdAsked());
    }
}
