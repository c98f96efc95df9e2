package app.browse;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

// Runnable that loads the details of one content page and posts them to the repository
public final class DetailLoader implements Runnable {
    public final String url;

    public DetailLoader(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        MutableLiveData<ModInfo> data = ModRepository.detailData;

        // The connection follows redirects, and the GET response body is parsed into the document
        // read below.
        Connection connection = Jsoup.connect(url);
        connection.ignoreHttpErrors(true);
        connection.followRedirects(true);
        connection.userAgent(ModSiteScraper.getUserAgent());
        Document doc;
        try {
            doc = connection.get();
        } catch (IOException e) {
            // A failed request is logged and nothing is posted; thrown on the executor thread it
            // would end the app.
            android.util.Log.e("Load Error", "Details failed to load!", e);
            return;
        }

        var eTitle = doc.getElementsByClass("post_title");
        var title = eTitle.isEmpty() ? "" : eTitle.get(0).text();
        var eFull = doc.getElementsByClass("full-story");
        String full = eFull.isEmpty() ? "" : eFull.get(0).html();
        // Cuts the story text at the first HTML comment, dropping whatever follows it.
        full = StringsKt.substringBefore(full, "<!--", full);
        var ePicture = doc.getElementsByClass("tile_bg");
        String picture;
        if (!ePicture.isEmpty()) {
            picture = ePicture.get(0).attr("style");
            // The picture URL is the text between "(" and ")" of the style, e.g.
            // "background:url(a.png)" gives "a.png".
            picture = StringsKt.substringAfter(picture, "(", picture);
            picture = StringsKt.substringBefore(picture, ")", picture);
        } else {
            picture = "";
        }
        var eViews = doc.getElementsByClass("post_info_item views");
        // Spaces are removed before parsing, so "1 234" gives 1234; any other non-digit text
        // throws.
        var views = eViews.isEmpty() ? 0 : Integer.parseInt(StringsKt.replace(eViews.get(0).text(), " ", "", false));
        var eRate = doc.getElementsByClass("ratebox");
        // Spaces and "+" are removed, so "+ 12" gives 12; a "-" sign is kept and parses negative.
        var rate = eRate.isEmpty() ? 0 : Integer.parseInt(StringsKt.replace(StringsKt.replace(eRate.get(0).text(), " ", "", false), "+", "", false));
        var eName = doc.getElementsByClass("attachment");
        // The button words "Download" and "Install" are removed and the rest trimmed, leaving the
        // file name.
        var name = eName.isEmpty() ? "" : StringsKt.trim(StringsKt.replace(StringsKt.replace(eName.get(0).text(), "Download", "", false), "Install", "", false)).toString();
        // The file link is the href of the first child of the attachment element.
        String file = eName.isEmpty() ? "" : eName.get(0).child(0).attr("href");
        // Without a file link there is no attachment to visit, and the details come without
        // cookies or referer.
        Map<String, String> cookies = new HashMap<>();
        var referer = "";
        if (!file.isEmpty()) {
            Connection connectionAttachment = Jsoup.connect(file);
            connectionAttachment.followRedirects(true);
            connectionAttachment.ignoreContentType(true);
            connectionAttachment.userAgent(ModSiteScraper.getUserAgent());
            Connection.Response responseAttachment;
            try {
                responseAttachment = connectionAttachment.execute();
            } catch (IOException e) {
                android.util.Log.e("Load Error", "Details failed to load!", e);
                return;
            }
            cookies = responseAttachment.cookies();
            referer = responseAttachment.url().toExternalForm();
        }

        // Results are posted with postValue, so the observers get them on the main thread though
        // this runs on a worker.
        data.postValue(new ModInfo(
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
