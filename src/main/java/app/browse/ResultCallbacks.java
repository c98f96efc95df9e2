package app.browse;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.rallevel.craftmodsformcpe.R;

import app.billing.SubscriptionFragment;

/**
 * One callback class serving four roles, each tied to the constructor used. A Context serves the
 * subscription query answer, a PageFragment the observer of mod lists, a ModDetailFragment the
 * storage permission result, and a SubscriptionFragment the purchase acknowledgement. Each method
 * casts target to its own type, so a method called on an instance built for another role throws
 * ClassCastException.
 */
public final class ResultCallbacks implements ActivityResultCallback, Observer,
        PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    public final Object target;

    public ResultCallbacks(Context context) {
        this.target = context;
    }

    public ResultCallbacks(ModDetailFragment fragment) {
        this.target = fragment;
    }

    public ResultCallbacks(PageFragment fragment) {
        this.target = fragment;
    }

    public ResultCallbacks(SubscriptionFragment fragment) {
        this.target = fragment;
    }

    /**
     * Subscription role: sets billing_sub to true and swaps the fragment's texts for the thank-you
     * message; a detached fragment gets neither.
     */
    public void onSubscriptionConfirmed(BillingResult billingResult) {
        SubscriptionFragment fragment = (SubscriptionFragment) this.target;
        int initialFlag = SubscriptionFragment.initialFlag;

        Context context = fragment.getActivity();
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean("billing_sub", true).apply();

            TextView titleView = fragment.titleView;
            titleView.setText("");
            TextView messageView = fragment.messageView;
            messageView.setText(fragment.getString(R.string.subscription_thank));
            fragment.showMessage(R.string.subscription_confirmed);
        }
    }

    /**
     * Only clears billing_sub; a non-empty list leaves the preference as it was, so this method
     * never sets it to true.
     */
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        Context context = (Context) this.target;

        // No active subscription found
        if (purchases.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean("billing_sub", false).apply();
        }
    }

    @Override
    public void onChanged(Object data) {
        PageFragment fragment = (PageFragment) this.target;
        List list = (ArrayList) data;

        RecyclerView recyclerView = fragment.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter is kept only when it is non-empty, the new list is non-empty and the counts
        // match. For example, an adapter showing 20 items with a new list of 20 whose first item
        // equals selectedContent is just notified, while a list of 40 gets a new PageAdapter.
        if ((adapter != null ? adapter.getItemCount() : 0) != 0 && !list.isEmpty()) {
            unchanged: {
                if (adapter.getItemCount() == list.size()) {
                    ContentItem selected = fragment.selectedContent;
                    // Keep the adapter when nothing was selected yet or the first item is the same, telling it of
                    // items appended in place (ActionTask adds the next page to the list it shows)
                    if (selected == null || selected.equals(list.get(0))) { adapter.notifyDataSetChanged(); break unchanged; }
                }
                recyclerView.setAdapter(fragment.new PageAdapter(list));
            }
            // After either path, the first item becomes the reference for the next comparison.
            fragment.selectedContent = (ContentItem) list.get(0);
        } else {
            recyclerView.setAdapter(fragment.new PageAdapter(list));
            // A first non-empty list becomes the selection too, so a later list is compared with it.
            if (!list.isEmpty()) fragment.selectedContent = (ContentItem) list.get(0);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ModDetailFragment fragment = (ModDetailFragment) this.target;
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;

        // Objects.equals treats a missing or null entry as not granted, and read access is checked
        // before write.
        Boolean granted = true;
        if (Objects.equals(permissions.get("android.permission.READ_EXTERNAL_STORAGE"), granted)) {
            if (Objects.equals(permissions.get("android.permission.WRITE_EXTERNAL_STORAGE"), granted)) {
                // The mod is read from the fragment's singleMod when the result arrives; with no
                // value yet, nothing is downloaded and no message is shown.
                ModInfo mod = fragment.singleMod.getValue();
                if (mod != null) fragment.startDownload(mod);
            } else {
                Toast.makeText(fragment.requireActivity(), "Permissions needed!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.requireActivity(), "Permissions needed!", Toast.LENGTH_SHORT).show();
        }
    }
}
