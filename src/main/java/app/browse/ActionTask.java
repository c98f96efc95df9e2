package app.browse;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.rallevel.craftmodsformcpe.AdAppOpenManager;
import org.rallevel.craftmodsformcpe.billing.BillingActivity;

/**
 * Runs one of two jobs picked by mode, so one class can be posted as a Runnable for both; first
 * and second hold that job's arguments.
 */
public final class ActionTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (mode) {
            default:
                String query = (String) first;
                Context context = (Context) second;
                ModRepository repository = ModRepository.INSTANCE;
                // An empty query is skipped because substring(1) needs at least one character.
                if (query.length() != 0) {
                    String path = query.substring(1);
                    String key = "/" + StringsKt.substringBefore(path, "/", path) + "/";
                    // Only append when this category is already cached. The list is looked up
                    // once, so the one filled is the one posted even if the main thread evicts it.
                    ArrayList<ContentItem> cached = ModRepository.cache.get(key);
                    if (cached != null && !cached.isEmpty()) {
                        // New results are appended to the cached list in place, so the same list
                        // is then published and saved.
                        try {
                            cached.addAll(ModSiteScraper.fetchMods(query));
                        } catch (Exception e) {
                            // A failed request is logged and nothing is appended; thrown on the
                            // executor thread it would end the app.
                            android.util.Log.e("Load Error", "Next page failed to load!", e);
                            return;
                        }
                        ModRepository.modsData.postValue(cached);
                        if (context != null) {
                            Context appContext = context.getApplicationContext();
                            repository.saveMods(appContext, key);
                        }
                    }
                }
                return;
            case 0:
                Ref.BooleanRef notShowing = (Ref.BooleanRef) first;
                AdAppOpenManager manager = (AdAppOpenManager) second;
                // The billing screen opens only when the flag holder says no ad is showing and
                // isFirstLaunch is set.
                if (notShowing.element) {
                    Activity activity = manager.currentActivity;
                    if (activity != null && AdAppOpenManager.isFirstLaunch) {
                        BillingActivity.start(activity);
                    }
                }
                return;
        }
    }

    public ActionTask(Ref.BooleanRef notShowing, AdAppOpenManager manager) {
        mode = 0;
        first = notShowing;
        second = manager;
    }

    public ActionTask(String query, Context context) {
        mode = 1;
        first = query;
        second = context;
    }
}
