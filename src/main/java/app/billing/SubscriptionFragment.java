/*
 * Shows a subscription offer. Once the view exists, it looks up the title, message and two terms
 * views, builds a billing client bound to the host activity with a purchase listener, and starts
 * that client's connection with a setup listener. It then wires the subscribe and close buttons.
 * The views and the client are kept in public fields, which the tests read.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;

import org.rallevel.craftmodsformcpe.R;

import app.browse.ClickListener;
import app.browse.PageNavClickListener;

/**
 * Offers the subscription with its price and terms; the subscribe button starts the purchase.
 */
public final class SubscriptionFragment extends Fragment {
    public static int requestCode;
    public static int initialFlag;
    public BillingClient billingClient;
    public String priceText;
    public TextView titleView;
    public TextView messageView;
    public TextView textViewTerms;
    public TextView textViewFull;

    public SubscriptionFragment() {
        super(R.layout.fragment_subscription);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.titleView);
        messageView = view.findViewById(R.id.messageView);
        textViewTerms = view.findViewById(R.id.textViewTerms);
        textViewFull = view.findViewById(R.id.textViewFull);
        FragmentActivity activity = requireActivity();
        // The client is stored in billingClient before startConnection runs, so the fragment and
        // the tests reach the same instance that is connecting.
        BillingClientImpl client = new BillingClientImpl(null, true, activity, new PurchaseResultListener(this, activity));
        billingClient = client;
        client.startConnection(new BillingSetupListener(activity, this));
        view.findViewById(R.id.subscribeButton).setOnClickListener(new PageNavClickListener(this));
        view.findViewById(R.id.closeButton).setOnClickListener(new ClickListener(this));
    }

    public void showMessage(int messageId) {
        // Takes a string resource id, not text, and must run while the fragment is attached, since
        // requireContext throws otherwise.
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public Activity getHostActivity() {
        return requireActivity();
    }
}
