package app.browse;

// Runnable that loads the details of one content page and posts them to the repository
public final class DetailLoader implements Runnable {
    public final String url;

    public DetailLoader(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        final var current = url;
        androidx.lifecycle.o_2<ModInfo> data = ModRepository.
                statusData;
        ModSiteScraper modSS = ModSiteScraper.instance;

        // The connection follows redirects, and the GET response body is parsed into the document
        // read below.
        l6.c_2 connection = (l6.c_2) k6.c_2.a(current);
        connection.e(true);
        connection.d(true);
        connection.f(ModSiteScraper.getUserAgent());
        ((l6.c_2.b_2) connection.a).g(k6.a_2.c_2.GET);
        connection.c();
        n6.h_2 doc = ((l6.c_2.e_2) connection.b).k();

        var eTitle = doc.J("post_title");
        var title = eTitle.isEmpty() ? "" : ((n6.h_2) eTitle.get(0)).Q();
        var eFull = doc.J("full-story");
        String full = eFull.isEmpty() ? "" : ((n6.h_2) eFull.get(0)).K();
        // Cuts the story text at the first HTML comment, dropping whatever follows it.
        full = i6.e_2.i(full, "<!--", null, 2);
        var ePicture = doc.J("tile_bg");
        String picture;
        if (!ePicture.isEmpty()) {
            picture = ((n6.h_2) ePicture.get(0)).c("style");
            // The picture URL is the text between "(" and ")" of the style, e.g.
            // "background:url(a.png)" gives "a.png".
            picture = i6.e_2.i(i6.e_2.g(picture, "(", null, 2), ")", null, 2);
        } else {
            picture = "";
        }
        var eViews = doc.J("post_info_item views");
        // Spaces are removed before parsing, so "1 234" gives 1234; any other non-digit text
        // throws.
        var views = eViews.isEmpty() ? 0 : Integer.parseInt(i6.e_2.e(((n6.h_2) eViews.get(0)).Q(), " ", "", false, 4));
        var eRate = doc.J("ratebox");
        // Spaces and "+" are removed, so "+ 12" gives 12; a "-" sign is kept and parses negative.
        var rate = eRate.isEmpty() ? 0 : Integer.parseInt(i6.e_2.e(i6.e_2.e(((n6.h_2) eRate.get(0)).Q(), " ", "", false, 4), "+", "", false, 4));
        var eName = doc.J("attachment");
        // The button words "Download" and "Install" are removed and the rest trimmed, leaving the
        // file name.
        var name = eName.isEmpty() ? "" : i6.e_2.j(i6.e_2.e(i6.e_2.e(((n6.h_2) eName.get(0)).Q(), "Download", "", false, 4), "Install", "", false, 4)).toString();
        // The file link is the href of the first child of the attachment element.
        String file = eName.isEmpty() ? "" : ((n6.h_2) eName.get(0)).C(0).c("href");
        l6.c_2 connectionAttachment = (l6.c_2) k6.c_2.a(file);
        connectionAttachment.d(true);
        ((l6.c_2.d_2) connectionAttachment.a).k = true;
        connectionAttachment.f(ModSiteScraper.getUserAgent());
        var responseAttachment = (l6.c_2.b_2) connectionAttachment.c();
        var cookies = responseAttachment.d;
        var referer = responseAttachment.a.toExternalForm();

        // Results are posted with j, so the observers get them on the main thread though this runs
        // on a worker.
        data.j(new ModInfo(
                title,
                full,
                picture,
                rate,
                views,
                name,
                file,
                referer,
                cookies));
    }
}
