package app.browse;

import java.util.ArrayList;

// Runs a site search for the query and posts the results, appended to the given list
public final class SearchLoader implements Runnable {
    public final ArrayList<ContentItem> results;
    public final String query;
    public SearchLoader(ArrayList<ContentItem> data, String query) {
        this.results = data;
        this.query = query;
    }

    @Override
    public final void run() {
        final ArrayList<ContentItem> data_ = results;
        final var query_ = query;
        ModSiteScraper scraper = ModSiteScraper.instance;
        ArrayList<ContentItem> found = new ArrayList<>();

        // The search is a form-encoded POST to the site search page, with the query sent in the
        // "story" field.
        l6.c_2 connection = (l6.c_2) k6.c_2.a(ModSiteScraper.getBaseUrl() + "/index.php?do=search");
        connection.e(true);
        connection.d(true);
        ((l6.c_2.b_2) connection.a).f("Content-Type", "application/x-www-form-urlencoded");
        connection.f(ModSiteScraper.getUserAgent());
        connection.a("do", "search");
        connection.a("subaction", "search");
        connection.a("story", query_);
        ((l6.c_2.b_2) connection.a).g(k6.a_2.c_2.POST);
        connection.c();
        n6.h_2 doc = ((l6.c_2.e_2) connection.b).k();

        var links = doc.P("a[class='short-post']");
        var infos = doc.P("div[class='short-data']");
        // Links and info blocks are paired by index; the shorter list sets the count so an
        // unmatched entry is dropped.
        int size = Math.min(links.size(), infos.size());
        for (int i = 0; i < size; i++) {
            var link = (n6.h_2) links.get(i);
            var info = (n6.h_2) infos.get(i);
            String href = link.c("href");
            var eTitle = info.J("short-title");
            String title = eTitle.isEmpty() ? "" : ((n6.h_2) eTitle.get(0)).Q();
            var eCategory = link.J("category");
            // The category is the text before the first space, and "Mods" when the element is
            // absent.
            String category = eCategory.isEmpty() ? "Mods" : i6.e_2.i(((n6.h_2) eCategory.get(0)).Q(), " ", null, 2);
            var ePic = link.J("tile_bg");
            String picture = ePic.isEmpty() ? "" : i6.e_2.i(i6.e_2.g(((n6.h_2) ePic.get(0)).c("style"), "(", null, 2), ")", null, 2);
            var eViews = info.J("views");
            int views = eViews.isEmpty() ? 0 : Integer.parseInt(i6.e_2.e(((n6.h_2) eViews.get(0)).Q(), " ", "", false, 4));
            var eRatings = info.J("ratebox");
            // Both "+" and "-" are removed, so a negative rating like "-3" posts as 3.
            int rating = eRatings.isEmpty() ? 0 : Integer.parseInt(i6.e_2.e(i6.e_2.e(((n6.h_2) eRatings.get(0)).Q(), "+", "", false, 4), "-", "", false, 4));
            found.add(new ContentItem(href, title, category, picture, rating, views));
        }

        // New results are appended to the given list in place, so earlier pages stay ahead of
        // them.
        data_.addAll(found);
        // The same list object is posted again; observers see one growing list rather than a fresh
        // copy.
        ModRepository.modsData.j(data_);
    }
}
