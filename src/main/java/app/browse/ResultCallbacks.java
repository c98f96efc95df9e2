package app.browse;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.rallevel.craftmodsformcpe.R;

import app.billing.SubscriptionFragment;

/**
 * One callback class for several owners; target's type depends on which constructor was used, and
 * each method casts it to that type.
 */
public final class ResultCallbacks implements androidx.activity.result.b_2, androidx.lifecycle.p_2 {
    public final Object target;

    public ResultCallbacks(Context context) {
        this.target = context;
    }

    public ResultCallbacks(ModListFragment fragment) {
        this.target = fragment;
    }

    public ResultCallbacks(ContentListFragment fragment) {
        this.target = fragment;
    }

    public ResultCallbacks(SubscriptionFragment fragment) {
        this.target = fragment;
    }

    /**
     * Marks the user as subscribed and shows the thank-you text; skipped when the fragment has no
     * context.
     */
    public void c(z1.d_2 billingResult) {
        SubscriptionFragment fragment = (SubscriptionFragment) this.target;
        int initialFlag = SubscriptionFragment.initialFlag;

        Context context = fragment.g();
        if (context != null) {
            androidx.preference.e_2.a(context.getApplicationContext()).edit().putBoolean("billing_sub", true).apply();

            TextView titleView = fragment.titleView;
            titleView.setText("");
            TextView messageView = fragment.messageView;
            messageView.setText(fragment.C(R.string.subscription_thank));
            fragment.showMessage(R.string.subscription_confirmed);
        }
    }

    /**
     * Clears the subscription flag only when no purchases are returned; a non-empty list leaves it
     * unchanged.
     */
    public void d(z1.d_2 billingResult, List purchases) {
        Context context = (Context) this.target;

        // No active subscription found
        if (purchases.isEmpty()) {
            androidx.preference.e_2.a(context.getApplicationContext()).edit().putBoolean("billing_sub", false).apply();
        }
    }

    @Override
    public void b(Object data) {
        ContentListFragment fragment = (ContentListFragment) this.target;
        List list = (ArrayList) data;
        ContentListFragment.Factory factory = ContentListFragment.FACTORY;

        RecyclerView recyclerView = fragment.recyclerView;
        RecyclerView.e_2 adapter = recyclerView.getAdapter();
        // An empty list or an empty adapter always gets a new adapter.
        if ((adapter != null ? adapter.c() : 0) != 0 && !list.isEmpty()) {
            RecyclerView currentView = fragment.recyclerView;
            RecyclerView.e_2 currentAdapter = currentView.getAdapter();
            unchanged: {
                if ((currentAdapter != null ? currentAdapter.c() : 0) == list.size()) {
                    ContentItem selected = fragment.selectedContent;
                    // Keep the adapter when nothing was selected yet or the first item is the same
                    if (selected == null || selected.equals(list.get(0))) break unchanged;
                }
                RecyclerView targetView = fragment.recyclerView;
                targetView.setAdapter(fragment.new ContentAdapter(list));
            }
            // The first item becomes the selection, so the list must not be empty here.
            fragment.selectedContent = (ContentItem) list.get(0);
        } else {
            RecyclerView targetView = fragment.recyclerView;
            targetView.setAdapter(fragment.new ContentAdapter(list));
        }
    }

    @Override
    public void a(Object result) {
        ModListFragment fragment = (ModListFragment) this.target;
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;
        int initialFlag = ModListFragment.initialFlag;

        Boolean granted = true;
        // Download continues only when both storage permissions are reported granted; a missing
        // entry counts as denied.
        if (Objects.equals(permissions.get("android.permission.READ_EXTERNAL_STORAGE"), granted)) {
            if (Objects.equals(permissions.get("android.permission.WRITE_EXTERNAL_STORAGE"), granted)) {
                LiveData singleMod = fragment.singleMod;
                Object value = null;
                Object current = singleMod.e;
                // The LiveData sentinel means no value has been set yet.
                if (current != LiveData.k) value = current;
                ModInfo mod = (ModInfo) value;
                if (mod != null) fragment.startDownload(mod);
            } else {
                Toast.makeText(fragment.e0(), "Permissions needed!", 0).show();
            }
        } else {
            Toast.makeText(fragment.e0(), "Permissions needed!", 0).show();
        }
    }
}
