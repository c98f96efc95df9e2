/*
 * Exercises the subscription screen that a first start with Wi-Fi opens. setUp takes the
 * SubscriptionFragment from BillingActivity's content frame. Each test then drives the fragment
 * through BillingClientImpl, via completeNextBuy, e and c_2, and checks the toasts, the
 * billing_sub preference and the message view. With no purchase prepared, subscribing yields the
 * unavailable toast and leaves billing_sub false.
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.billing.SubscriptionFragment;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rallevel.craftmodsformcpe.billing.BillingActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen, as a first start with a network opens it. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Rule
    public final AppHost host = new AppHost();
    private SubscriptionFragment offer;

    @Before
    public void setUp() throws Exception {
        AppHost.wifi();
        // The cast assumes a first start with a network rests on BillingActivity; if another
        // screen is on top, setUp fails with ClassCastException.
        offer = (SubscriptionFragment) ((BillingActivity) host.start()).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void subscribe() {
        offer.requireView().findViewById(R.id.subscribeButton).performClick();
        // Running for up to five seconds lets the purchase callbacks and any activity they start
        // settle before the checks.
        host.run(5000, null);
    }

    @Test
    public void offerShowsPriceAndTheUnpaidStoreAnswersUnavailable() {
        assertEquals("The subscription costs 0.99 USD and renews until you cancel it.", offer.textViewTerms.getText().toString());
        assertEquals("Subscribe for 0.99 USD to remove ads", offer.textViewFull.getText().toString());
        subscribe();
        assertEquals("Subscriptions are unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("billing_sub", false));
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndThanked() throws Exception {
        BillingClientImpl.completeNextBuy();
        subscribe();
        assertTrue(prefs().getBoolean("billing_sub", false));
        assertEquals("Thank you for subscribing!", offer.messageView.getText().toString());
        List<Purchase> owned = new ArrayList<>();
        // owned is filled only inside the lambda given to c_2, so the test idles 100 ms before
        // reading its first entry.
        new c_2((BillingClientImpl) offer.billingClient, "subs", (r, p) -> owned.addAll(p)).call();
        AppHost.idle(100);
        assertTrue(owned.get(0).c.getBoolean("acknowledged"));
    }

    @Test
    public void storeAnswersCancelledAndAlreadyOwnedThenCloseOpensMain() {
        // The same result object is handed to e twice with a changed field, and the toast and
        // billing_sub are checked after each call.
        BillingResult result = new BillingResult();
        result.a = 1;
        ((BillingClientImpl) offer.billingClient).e(result);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("billing_sub", false));
        result.a = 7;
        ((BillingClientImpl) offer.billingClient).e(result);
        assertEquals("You already have this subscription", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("billing_sub", false));
        assertEquals("Thank you for subscribing!", offer.messageView.getText().toString());
        offer.requireView().findViewById(R.id.closeButton).performClick();
        // After close, the stack must hold only the main screen, so the offer screen finished
        // rather than staying below it.
        assertEquals(ContentMainActivity.class, host.run(5000, null).getClass());
        assertEquals(1, host.stack.size());
    }
}
