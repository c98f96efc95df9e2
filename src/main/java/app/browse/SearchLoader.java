/*
 * Posts the site's search form for query, turns each result card into a ContentItem, appends these
 * to the list it was given and posts that list to ModRepository.modsData. When the request fails
 * nothing is added or posted.
 */
package app.browse;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

// Runs a site search for the query and posts the results, appended to the given list
public final class SearchLoader implements Runnable {
    /**
     * Shared with the caller and mutated here; this same instance is what gets posted.
     */
    public final ArrayList<ContentItem> results;
    public final String query;
    public SearchLoader(ArrayList<ContentItem> results, String query) {
        this.results = results;
        this.query = query;
    }

    @Override
    public final void run() {
        ArrayList<ContentItem> found = new ArrayList<>();

        Connection connection = Jsoup.connect(ModSiteScraper.buildBaseUrl() + "/index.php?do=search");
        connection.ignoreHttpErrors(true);
        connection.followRedirects(true);
        // The data() pairs below are sent as the form body of the POST, matching this content
        // type.
        connection.header("Content-Type", "application/x-www-form-urlencoded");
        connection.userAgent(ModSiteScraper.getUserAgent());
        connection.data("do", "search");
        connection.data("subaction", "search");
        connection.data("story", query);
        Document doc;
        try {
            doc = connection.post();
        } catch (IOException e) {
            // A failed request is logged and nothing is posted; thrown on the executor thread it
            // would end the app.
            android.util.Log.e("Load Error", "Search failed!", e);
            return;
        }

        // class='...' compares the whole attribute value, so elements that carry extra classes are
        // not selected.
        var links = doc.select("a[class='short-post']");
        var infos = doc.select("div[class='short-data']");
        // Links and info blocks are paired by index; with 10 links and 9 info blocks, 9 items are
        // built.
        int size = Math.min(links.size(), infos.size());
        for (int i = 0; i < size; i++) {
            var link = links.get(i);
            var info = infos.get(i);
            String href = link.attr("href");
            var eTitle = info.getElementsByClass("short-title");
            String title = eTitle.isEmpty() ? "" : eTitle.get(0).text();
            var eCategory = link.getElementsByClass("category");
            // Takes the first word of the category text, so "Maps 1.20" gives "Maps"; text with no
            // space is kept whole, and a missing category gives "Mods".
            String category = eCategory.isEmpty() ? "Mods" : StringsKt.substringBefore(eCategory.get(0).text(), " ", eCategory.get(0).text());
            var ePic = link.getElementsByClass("tile_bg");
            String picture = ePic.isEmpty() ? "" : ePic.get(0).attr("style");
            // A style of "background-image: url(a.jpg)" yields "a.jpg"; without parentheses the
            // string is kept as is.
            picture = StringsKt.substringAfter(picture, "(", picture);
            picture = StringsKt.substringBefore(picture, ")", picture);
            var eViews = info.getElementsByClass("views");
            // Spaces are stripped before parsing, so "12 345" becomes 12345.
            int views = eViews.isEmpty() ? 0 : Integer.parseInt(StringsKt.replace(eViews.get(0).text(), " ", "", false));
            var eRatings = info.getElementsByClass("ratebox");
            // "+" and spaces are removed as on the detail page, so "-3" posts as -3.
            int rating = eRatings.isEmpty() ? 0 : Integer.parseInt(StringsKt.replace(StringsKt.replace(eRatings.get(0).text(), "+", "", false), " ", "", false));
            found.add(new ContentItem(href, title, category, picture, rating, views));
        }

        // Items collect in the local list first, so results changes only after every card has
        // parsed; a number that fails to parse leaves it untouched.
        results.addAll(found);
        // postValue lets this worker thread hand the list to observers on the main thread.
        ModRepository.modsData.postValue(results);
    }
}
