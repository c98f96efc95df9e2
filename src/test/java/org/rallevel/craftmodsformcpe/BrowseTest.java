/*
 * Drives browsing end to end in Robolectric, against either the mods site server from AppHost or a
 * local HttpServer that serves the fixed HTML markup. Tests launch activities through AppHost,
 * then poll with until, which idles in 100 ms steps until a condition holds. Helpers read titles
 * from whichever adapter a RecyclerView carries, find views by their text, and point the site.url
 * property at another server for one block, restoring it afterwards. The hold latch lets a test
 * keep the local server from answering until the latch opens.
 */
package org.rallevel.craftmodsformcpe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.*;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Main screen, pagers, details, download and search through the activities, and the scraper rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    // Markup the stand-in does not serve: a "//" picture, a post without category, three posts and two data blocks
    static final String HTML = "<a class='short-post' href='/a'><span class='category'>Skins HD</span>"
            + "<span class='tile_bg' style='background:url(//cdn.test/a.png)'></span></a><div class='short-data'>"
            + "<div class='short-title'>A</div><span class='views'>1 234</span><span class='ratebox'>-3</span></div>"
            + "<a class='short-post' href='/b'><span class='tile_bg' style='background:url(http://h.test/b.png)'></span></a>"
            + "<div class='short-data'><div class='short-title'>B</div><span class='views'>5</span><span class='ratebox'>+7</span></div>"
            + "<a class='short-post' href='/c'></a>";
    /**
     * A fresh AppHost per test resets the app's static state before the test and finishes every
     * activity after it.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * User-Agent headers seen by the local server. It is a copy-on-write list because the server's
     * handler thread adds to it while the test thread reads it.
     */
    private final List<String> agents = new CopyOnWriteArrayList<>();
    /** The own site answers once this opens. */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        AppHost.wifi();
    }

    private static void until(BooleanSupplier done) {
        // Up to 300 rounds of 100 ms, about 30 seconds, then one more idle, so work set off by the
        // last change settles before the final assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) AppHost.idle(100);
        AppHost.idle(100);
        assertTrue(done.getAsBoolean());
    }

    /**
     * With null text the extra is still put, holding null, which gives the activities their
     * missing-address case.
     */
    private static Intent intent(Class<?> type, String text) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(Intent.EXTRA_TEXT, text);
    }

    private static Intent next() {
        // Removes the next started intent from the application's queue without launching it, so
        // successive calls see successive intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Fragment frame(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private static String titles(RecyclerView r) {
        RecyclerView.Adapter<?> a = r.getAdapter();
        // Picks the item list from the three adapter types. With no adapter yet it yields an empty
        // string, and any other adapter type fails with ClassCastException.
        return titles(a == null ? List.of() : a instanceof MainFragment.MainAdapter ? ((MainFragment.MainAdapter) a).items
                : a instanceof PageFragment.PageAdapter ? ((PageFragment.PageAdapter) a).items : ((SearchFragment.ContentAdapter) a).getItems());
    }

    private static String titles(List<ContentItem> items) {
        return items.stream().map(i -> i.title).collect(Collectors.joining(","));
    }

    private static TextView find(View v, String text) {
        // Depth-first search for the first TextView whose text equals the given string exactly;
        // returns null when none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Serves HTML on 127.0.0.1 as the site for the body, noting each request's user agent. */
    private void ownSite(Runnable body) throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the site
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The agent is recorded before waiting on hold, so a test can tell that a request
            // arrived while its answer is still held back.
            agents.add(ex.getRequestHeaders().getFirst("User-Agent"));
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The content length is taken from the string length, which equals the byte count
            // because HTML holds only ASCII characters.
            ex.sendResponseHeaders(200, HTML.length());
            ex.getResponseBody().write(HTML.getBytes(UTF_8));
            ex.close();
        });
        server.start();
        try {
            siteAt("http://127.0.0.1:" + server.getAddress().getPort(), body);
        } finally {
            // Stopping in finally frees the port even when the body throws.
            server.stop(0);
        }
    }

    private static void siteAt(String url, Runnable body) {
        // The old value is restored in finally. setProperty throws on a null value, but the test
        // rule sets site.url through AppHost.site before any test body runs.
        String old = System.getProperty("site.url");
        System.setProperty("site.url", url);
        try {
            body.run();
        } finally {
            System.setProperty("site.url", old);
        }
    }

    private MainFragment main() {
        return (MainFragment) frame(host.launch(intent(ContentMainActivity.class, null)));
    }

    @Test
    public void mainScreenFillsRowsAndOpensDetailsAndPagers() throws IOException {
        MainFragment f = main();
        // The first row lists one item from each category, matching the four single-item category
        // rows checked next.
        until(() -> titles(f.mainRecycler).equals("Sky Castle,More Furniture,Hero Pack,Soft Pastel"));
        assertEquals("Sky Castle|More Furniture|Hero Pack|Soft Pastel", titles(f.mapsRecycler) + "|" + titles(f.modsRecycler)
                + "|" + titles(f.skinsRecycler) + "|" + titles(f.texturesRecycler));
        for (View row : new View[] {f.mapsLayout, f.modsLayout, f.skinsLayout, f.texturesLayout}) assertEquals(View.VISIBLE, row.getVisibility());
        ((MainFragment.MainHolder) f.mainRecycler.findViewHolderForAdapterPosition(0)).pictureView.performClick();
        // The tap only queues the intent, and next() reads it without starting the detail screen.
        Intent d = next();
        assertEquals(ContentDActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(AppHost.site().url() + "/1-sky-castle.html", d.getStringExtra(Intent.EXTRA_TEXT));
        // Eight buttons, two per category. i % 4 maps both buttons of a category to one path, e.g.
        // index 5, modsFButton, expects /mods/.
        int[] buttons = {R.id.mapsButton, R.id.modsButton, R.id.skinsButton, R.id.texturesButton,
                R.id.mapsFButton, R.id.modsFButton, R.id.skinsFButton, R.id.texturesFButton};
        String[] paths = {"/maps", "/mods/", "/skins/", "/texture-packs/"};
        for (int i = 0; i < buttons.length; i++) {
            f.requireView().findViewById(buttons[i]).performClick();
            Intent p = next();
            assertEquals(ContentPagerActivity.class.getName(), p.getComponent().getClassName());
            assertEquals(paths[i % 4], p.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void mainScreenHidesRowsWithoutItems() throws IOException {
        // From the fixed markup only posts A and B are parsed, and they land in the skins and mods
        // rows, so the maps and textures rows must be hidden.
        ownSite(() -> {
            MainFragment f = main();
            until(() -> titles(f.mainRecycler).equals("A,B"));
            assertEquals("B", titles(f.modsRecycler));
            assertEquals(View.GONE, f.mapsLayout.getVisibility());
            assertEquals(View.GONE, f.texturesLayout.getVisibility());
            assertEquals(View.VISIBLE, f.skinsLayout.getVisibility());
        });
    }

    @Test
    public void scraperReadsPostsAndKeepsItsUserAgent() throws IOException {
        ownSite(() -> {
            // The expected items trace the scraper's rules: the "//" picture gains https, "Skins
            // HD" becomes Skins, the post without a category becomes Mods, "1 234" views read as
            // 1234, "+7" reads as 7, and the third post, with no data block, is dropped.
            List<ContentItem> expected = List.of(new ContentItem("/a", "A", "Skins", "https://cdn.test/a.png", -3, 1234),
                    new ContentItem("/b", "B", "Mods", "http://h.test/b.png", 7, 5));
            assertEquals(expected, ModSiteScraper.fetchMods("/"));
            assertEquals(expected, ModSiteScraper.fetchMods("/maps"));
        });
        // There must be at least two requests, the first with a browser-style agent, and every
        // request must carry the one agent the scraper cached.
        assertTrue(agents.size() >= 2 && agents.get(0).startsWith("Mozilla/5.0 ("));
        assertEquals(List.of(ModSiteScraper.CACHED_USER_AGENT), agents.stream().distinct().collect(Collectors.toList()));
    }

    /**
     * The pager holds several PageFragments; this picks the one for a query, or returns null while
     * that page is not attached.
     */
    private static PageFragment page(Activity a, String query) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof PageFragment && ((PageFragment) f).query.equals(query)) return (PageFragment) f;
        }
        return null;
    }

    @Test
    public void listFetchedWhileTheSavedOneIsReadIsCachedAndShown() throws IOException {
        // The closed latch holds the first fetch of /q/ on the server until the saved list has
        // been written and a second load has been asked for.
        hold = new CountDownLatch(1);
        ownSite(() -> {
            ModRepository.INSTANCE.loadMods("/q/", null);
            // Waiting for the first request ensures the fetch is under way before the saved list
            // appears in the preferences.
            until(() -> !agents.isEmpty());
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("/q/", "[" + new ContentItem("/s", "Saved", "Mods", "", 0, 0) + "]").commit();
            ModRepository.INSTANCE.loadMods("/q/", RuntimeEnvironment.getApplication());
            hold.countDown();
            until(() -> ModRepository.modsData.getValue() != null);
        });
        // The fetched A,B list must win over the saved one, in modsData and in the cache alike.
        assertEquals("A,B|A,B", titles(ModRepository.modsData.getValue()) + "|" + titles(ModRepository.cache.get("/q/")));
    }

    @Test
    public void failedRequestsAreLoggedInsteadOfThrown() throws IOException {
        // Binding and then closing a socket yields a loopback port with nothing listening, so each
        // task's request meets no server.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String down = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        ModRepository.cache.put("/texture-packs/", new ArrayList<>(List.of(new ContentItem("/a", "A", "Mods", "", 0, 0))));
        siteAt(down, () -> {
            for (Runnable task : new Runnable[] {new ModDownloadTask("/maps/", null), new ActionTask("/texture-packs//2", null),
                    new SearchLoader(new ArrayList<>(), "castle"), new DetailLoader(down + "/1-sky-castle.html")}) task.run();
        });
        // One "Load Error" log per task, four in all, and no list may have reached modsData.
        assertEquals(4, ShadowLog.getLogsForTag("Load Error").size());
        assertNull(ModRepository.modsData.getValue());
    }

    @Test
    public void pagersShowTabsForTheirPath() {
        // paths[i] pairs with tabs[i]; each launch checks that pager's tab texts in order.
        String[] paths = {"/maps", "/skins/", "/texture-packs/", "/mods/"};
        String[] tabs = {"adventure,survival,horror,minigame,parkour,structures", "games,girls,superheroes,tv+shows",
                "texture-packs", "170,115,114,113,110"};
        Activity a = null;
        for (int i = 0; i < paths.length; i++) {
            a = host.launch(intent(ContentPagerActivity.class, paths[i]));
            TabLayout t = a.findViewById(R.id.tabLayout);
            List<String> texts = new ArrayList<>();
            for (int k = 0; k < t.getTabCount(); k++) texts.add(String.valueOf(t.getTabAt(k).getText()));
            assertEquals(tabs[i], String.join(",", texts));
        }
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(4).select();
        Activity pager = a;
        until(() -> page(pager, "/mods/110/") != null && titles(page(pager, "/mods/110/").recyclerView).equals("Pocket Tools"));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        // The pager first shows the main screen's list, of the same size, until its own takes its place
        MainFragment f = main();
        until(() -> titles(f.mainRecycler).equals("Sky Castle,More Furniture,Hero Pack,Soft Pastel"));
        // The pager is launched on top of the main screen, so host.stack holds the main activity
        // at index 0 and the pager at index 1.
        PageFragment p = page(host.launch(intent(ContentPagerActivity.class, "/texture-packs/")), "/texture-packs/");
        String first = "Soft Pastel,Clean Lines,Dark Stone,Retro Blocks";
        until(() -> titles(p.recyclerView).equals(first));
        RecyclerView.Adapter<?> shown = p.recyclerView.getAdapter();
        // A one-element array lets the anonymous observer set a flag that the lambda below can
        // read.
        boolean[] told = {false};
        shown.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // A scroll far past the end reaches the last item and asks for the next page.
        p.recyclerView.scrollBy(0, 100000);
        // The list on screen takes page 2: a new adapter, or the kept one told of the items appended to its list
        until(() -> titles(p.recyclerView).endsWith("Retro Blocks,Clear Water") && (told[0] || p.recyclerView.getAdapter() != shown));
        p.recyclerView.scrollBy(0, 100000);
        AppHost.idle(100);
        // A holder at position 4 exists only if the fifth item was appended and bound after the
        // scroll.
        assertNotNull(p.recyclerView.findViewHolderForAdapterPosition(4));
        // Back on a screen whose list has left the cache (three other lists loaded since), page 1 comes again, then page 2
        ModRepository.cache.evictAll();
        // Pausing and resuming the pager at index 1 makes it fetch its list again, which after the
        // eviction starts from page 1.
        host.stack.get(1).pause().resume();
        until(() -> titles(p.recyclerView).equals(first));
        p.recyclerView.scrollBy(0, 100000);
        until(() -> titles(p.recyclerView).equals(first + ",Clear Water"));
    }

    private ModDetailFragment details(String path) throws IOException {
        ModDetailFragment f = (ModDetailFragment) frame(host.launch(intent(ContentDActivity.class, AppHost.site().url() + path)));
        // Polls until the detail fragment's title view exists and holds text, which means the item
        // has loaded.
        until(() -> f.titleTextView != null && f.titleTextView.length() > 0);
        return f;
    }

    @Test
    public void detailsRefuseAMissingUrlOrShowTheItem() throws IOException {
        // With no address the activity finishes during setup, AppHost drops it, and launch returns
        // null because the stack is empty.
        assertNull(host.launch(intent(ContentDActivity.class, null)));
        assertEquals("Invalid address", ShadowToast.getTextOfLatestToast());
        // A page without attachment still shows its details, with no file link
        ownSite(() -> {
            // Post /a in the fixed markup has no attachment, so downloadUrl must come back empty.
            host.launch(intent(ContentDActivity.class, System.getProperty("site.url") + "/a"));
            until(() -> ModRepository.detailData.getValue() != null);
        });
        assertEquals("", ModRepository.detailData.getValue().downloadUrl);
        ModDetailFragment f = details("/5-haunted-manor.html");
        assertEquals("Haunted Manor|2208|-3|Download haunted-manor.zip", f.titleTextView.getText() + "|" + f.viewedTextView.getText()
                + "|" + f.ratingTextView.getText() + "|" + f.downloadButton.getText());
        assertEquals("Survive one night in the old manor.", f.fullTextView.getText().toString().trim());
        // HTML comments must be stripped from the stored full text, not just hidden on screen.
        assertFalse(ModRepository.detailData.getValue().full.contains("<!--"));
    }

    @Test
    public void downloadSavesTheFileAndOffersTheFolder() throws IOException {
        // Both storage permissions are granted up front, so the click downloads without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ModDetailFragment f = details("/11-retro-blocks.html");
        f.downloadButton.performClick();
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        View root = f.requireActivity().getWindow().getDecorView();
        until(() -> find(root, "Download complete") != null);
        // The expected file is 2048 bytes repeating the file name, e.g. byte 16 is "r" again,
        // since "retro-blocks.zip" has 16 bytes.
        byte[] expected = new byte[2048], name = "retro-blocks.zip".getBytes(UTF_8);
        for (int i = 0; i < expected.length; i++) expected[i] = name[i % name.length];
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "retro-blocks.zip");
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        find(root, "Open folder").performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_GET_CONTENT + " resource/folder", open.getAction() + " " + open.getType());
    }

    @Test
    public void downloadRefusesWithoutPermissionsOrOutsideDownloads() throws IOException {
        ModDetailFragment f = details("/11-retro-blocks.html");
        f.downloadButton.performClick();
        Activity a = f.requireActivity();
        // With no permissions granted, the click requests them, and that request's code and names
        // are reused below.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        int shown = ShadowToast.shownToastCount();
        // Two answers, each denying one of the two permissions, and each must show a toast.
        for (int[] results : new int[][] {{0, -1}, {-1, 0}}) a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertEquals("Permissions needed!", ShadowToast.getTextOfLatestToast());
        ModInfo m = ModRepository.detailData.getValue();
        // The sibling directory's path starts with the downloads path as plain text, so it tests a
        // climb that lands next to downloads.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sibling = new File(downloads + "x");
        assertTrue(sibling.mkdirs());
        // Two names that climb out of downloads, one into its parent and one into the sibling.
        // Each must fail with a logged IOException and write no file.
        for (String name : new String[] {"../x.zip", "../" + sibling.getName() + "/x.zip"}) {
            ModInfo bad = new ModInfo(m.title, m.full, m.pictureUrl, m.rating, m.viewed, name, m.downloadUrl, m.referer, m.cookies);
            new ModDownloadTask(bad, f).run();
        }
        assertEquals(2, ShadowLog.getLogsForTag("Load Error").stream().filter(l -> l.throwable instanceof IOException).count());
        assertFalse(new File(downloads.getParentFile(), "x.zip").exists());
        assertFalse(new File(sibling, "x.zip").exists());
    }

    @Test
    public void searchFromTheMainScreenShowsResults() {
        Activity main = frame(host.launch(intent(ContentMainActivity.class, null))).requireActivity();
        ((EditText) main.findViewById(R.id.searchBar)).setText("castle");
        main.findViewById(R.id.searchIcon).performClick();
        // The icon click only queues the search intent, and launching it here opens the results
        // screen.
        SearchFragment f = (SearchFragment) frame(host.launch(next()));
        until(() -> titles(f.recyclerView).equals("Sky Castle"));
        assertEquals(View.GONE, f.emptyView.getVisibility());
    }

    @Test
    public void searchClosesOnABlankQueryOrShowsTheEmptyView() {
        // A blank query makes the search activity finish during setup, so launch returns null.
        assertNull(host.launch(intent(SearchActivity.class, " ")));
        SearchFragment f = (SearchFragment) frame(host.launch(intent(SearchActivity.class, "zzz")));
        until(() -> f.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("", titles(f.recyclerView));
    }
}
