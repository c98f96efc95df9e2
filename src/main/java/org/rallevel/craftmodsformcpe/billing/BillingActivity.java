package org.rallevel.craftmodsformcpe.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.rallevel.craftmodsformcpe.R;

import app.billing.SubscriptionFragment;

/**
 * Shows the subscription offer.
 */
public final class BillingActivity extends AppCompatActivity {
    /**
     * The layout must contain R.id.contentFrame, which onCreate fills with the offer.
     */
    public BillingActivity() {super(R.layout.activity_frame);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the subscription fragment only when the content frame lookup returns null, so
        // recreation does not add a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, new SubscriptionFragment());
            fragmentTransaction.commit();
        }
    }

    /**
     * Takes no extras and sets no flags, so the offer opens on top of the caller in its task.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BillingActivity.class));
    }
}
