/*
 * Exercises the repository's mod-list cache: which queries the in-memory cache keeps, and when a
 * list saved in default shared preferences is served instead of downloaded. A saved entry is the
 * list's string under the query key plus a millisecond timestamp under query + "_t".
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.browse.ContentItem;
import app.browse.ModRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentItem saved = new ContentItem("/9-saved.html", "Saved", "Mods", "/uploads/9.png", 1, 2);

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.site();
        AppHost.wifi();
    }

    /** The list of the query as saved {@code hours} ago. */
    private void save(String query, long hours) {
        // The timestamp is now minus hours in milliseconds; for 11 hours that is now minus
        // 39,600,000.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(query, "[" + saved + "]")
                .putLong(query + "_t", System.currentTimeMillis() - hours * 3600000).commit();
    }

    /** Loads the query and lets the download, if one started, finish; answers what the cache then serves. */
    private List<ContentItem> load(String query) {
        ModRepository.INSTANCE.loadMods(query, context);
        // Polls up to 100 times 200 ms (20 s) while the entry is empty, then idles 300 ms more so
        // posted updates land.
        for (int i = 0; i < 100 && ModRepository.cache.get(query).isEmpty(); i++) AppHost.idle(200);
        AppHost.idle(300);
        return ModRepository.cache.get(query);
    }

    @Test
    public void fourthQueryEvictsTheLeastRecentlyUsed() {
        for (String q : new String[]{"/a/", "/b/", "/c/", "/d/"}) save(q, 1);
        // With access order a, b, c, a, d, the second use of a refreshes it, so when d arrives b
        // is least recently used and dropped. The snapshot lists c, a, d in access order.
        for (String q : new String[]{"/a/", "/b/", "/c/", "/a/", "/d/"}) load(q);
        assertEquals(List.of("/c/", "/a/", "/d/"), new ArrayList<>(ModRepository.cache.snapshot().keySet()));
    }

    @Test
    public void savedListServedWithin12HoursElseDownloadedAndEmptyCacheIsAMiss() {
        save("/mods/", 11);
        // An empty cached list must count as a miss, so the saved list is still loaded.
        ModRepository.cache.put("/mods/", new ArrayList<>());
        assertEquals(List.of(saved), load("/mods/"));
        // A second later the entry still holds the saved list, so no download replaced it.
        AppHost.idle(1000);
        assertEquals(List.of(saved), ModRepository.cache.get("/mods/"));
        // With the list cached, loadMods accepts a null context and still publishes the list to
        // modsData.
        ModRepository.INSTANCE.loadMods("/mods/", null);
        AppHost.idle(100);
        assertEquals(List.of(saved), ModRepository.modsData.getValue());
        // 13 hours is past the 12-hour limit, so the saved list is ignored and a fresh one
        // downloaded.
        save("/texture-packs/", 13);
        List<ContentItem> downloaded = load("/texture-packs/");
        assertFalse(downloaded.isEmpty());
        assertFalse(downloaded.contains(saved));
    }
}
