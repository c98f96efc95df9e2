package app.browse;

import android.content.Context;
import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton holding shared static state: one LRU cache of up to three query results and two
 * observable holders that every caller of loadMods receives.
 */
public final class ModRepository {

    public static final Lazy<ExecutorService> executor = LazyKt.lazy(ExecutorFactory.INSTANCE);
    /**
     * Holds at most three query results in memory; a fourth query evicts the least recently used
     * one.
     */
    public static LruCache<String, ArrayList<ContentItem>> cache = new LruCache<>(3);
    public static MutableLiveData<ArrayList<ContentItem>> modsData = new MutableLiveData<>();
    public static MutableLiveData<ModInfo> detailData = new MutableLiveData<>();

    public final ExecutorService getExecutor() {
        return executor.getValue();
    }

    public static final ModRepository INSTANCE = new ModRepository();

    /**
     * Always returns the same modsData holder. Results arrive either synchronously from cache or
     * stored preferences, or later from ModDownloadTask on the single background thread.
     */
    public final LiveData<ArrayList<ContentItem>> loadMods(final String query, final Context context) {
        try {
            // An empty cached list counts as a miss, so an earlier failed or empty load is retried
            // rather than served.
            if (cache.get(query) != null && !cache.get(query).isEmpty()) {
                modsData.postValue(cache.get(query));
            } else {
                if (context != null) {
                    ArrayList<ContentItem> storedMods = new ArrayList<>();
                    String timeStampKey = query + "_t";
                    // With no saved timestamp the default is now, so the difference is zero and
                    // the stored data counts as fresh.
                    long savedTimestamp = PreferenceManager.getDefaultSharedPreferences(context).getLong(timeStampKey, System.currentTimeMillis());
                    long currentTime = System.currentTimeMillis();
                    // 43200000 ms = 12 hours; entries saved 12 hours ago or earlier are ignored.
                    long expiryTime = 43200000L;
                    long timeDiff = currentTime - savedTimestamp;
                    boolean dataExpired = timeDiff >= expiryTime;

                    if (!dataExpired) {
                        String jsonString = PreferenceManager.getDefaultSharedPreferences(context).getString(query, "");
                        // Stored JSON that fails to parse throws JSONException, which is rethrown
                        // unchecked below.
                        if (jsonString == null) jsonString = "";

                        if (!jsonString.isEmpty()) {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String itemUrl = json.getString("json_url");
                                String itemTitle = json.getString("json_title");
                                String itemCat = json.getString("json_category");
                                String itemPic = json.getString("json_picture");
                                int itemRating = json.getInt("json_rating");
                                int itemViews = json.getInt("json_viewed");

                                ContentItem item = new ContentItem(
                                    itemUrl, itemTitle, itemCat, itemPic, itemRating, itemViews
                                );
                                storedMods.add(item);
                            }
                        }
                    }

                    // An empty list is cached even on expiry or absence, and the check below then
                    // starts a download.
                    cache.put(query, storedMods);

                    boolean isCacheEmpty = cache.get(query).isEmpty();
                    if (isCacheEmpty) {
                        ExecutorService executorService = getExecutor();
                        executorService.execute(new ModDownloadTask(query, context));
                    }
                } else {
                    // Without a context nothing can be read from preferences, so the task always
                    // downloads.
                    ExecutorService executorService = getExecutor();
                    executorService.execute(new ModDownloadTask(query, null));
                }
            }

            return modsData;
        } catch (Throwable thrown) {
            // Rethrows the original exception type without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 0 of mask selects the root query "/". The context argument is ignored and null is
     * passed, so this path always downloads unless memory already has the query.
     */
    public static LiveData loadModsWithDefault(ModRepository modRepository, String query, Context context, int mask) {
        if ((mask & 1) != 0) query = "/";
        return modRepository.loadMods(query, null);
    }

    /**
     * Writes the cached list and its save time under the same keys that loadMods reads back. An
     * absent or empty list writes nothing, so older stored data and its timestamp stay unchanged.
     */
    public final void saveMods(Context context, String query) {
        ArrayList<ContentItem> items = cache.get(query);
        if (items != null && !items.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (ContentItem contentItem : cache.get(query)) {
                jsonArray.put(contentItem.toJSON());
            }
            // apply() commits asynchronously, so a read straight after may still see the old
            // values.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(query, jsonArray.toString()).putLong(query + "_t", System.currentTimeMillis()).apply();
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
