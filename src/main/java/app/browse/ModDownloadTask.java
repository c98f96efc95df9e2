/*
 * Runs one of two background jobs, chosen by the constructor used. Kind 0 downloads a mod's file
 * into the public Downloads directory and then posts a DownloadCompleteSnackbar through the
 * fragment's activity. Kind 1 scrapes the mod list for a query, stores it in ModRepository's cache
 * and LiveData, and saves it through the repository. payload and context are held as Object and
 * cast back in run according to kind. An exception from either job is caught and logged.
 */
package app.browse;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class ModDownloadTask implements Runnable {

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    ModInfo mod = (ModInfo) payload;
                    ModDetailFragment fragment = (ModDetailFragment) context;

                    Intrinsics.checkNotNullParameter(mod, "$this_run");
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Connection connection = Jsoup.connect(mod.downloadUrl);
                    // In jsoup a maximum body size of zero means no limit, so large files are not
                    // cut off. Because HTTP errors and content type are ignored, an error status
                    // or a non-HTML reply does not throw, and its body is written like any other.
                    connection.maxBodySize(0);
                    connection.header("referer", mod.referer);
                    connection.cookies(mod.cookies);
                    connection.followRedirects(true);
                    connection.ignoreHttpErrors(true);
                    connection.ignoreContentType(true);

                    connection.userAgent(ModSiteScraper.getUserAgent());
                    Connection.Response response = connection.execute();
                    // Reads the whole body into memory once
                    byte[] bytes = response.bodyAsBytes();

                    android.util.Log.i("Size of Mod", String.valueOf(bytes.length));
                    // mod.name becomes the file name. resolveInside throws IOException when that
                    // name would leave the Downloads directory, and the outer catch logs it.
                    File file = resolveInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mod.name);
                    // The file is created or overwritten, and closed even when write throws.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(bytes);
                    }
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new DownloadCompleteSnackbar(fragment));
                    }

                    break;
                }
                default: {
                    String query = (String) payload;
                    Context ctx = (Context) context;

                    ModRepository modRepository = ModRepository.INSTANCE;
                    Intrinsics.checkNotNullParameter(query, "$query");
                    // The empty list gives the query a cache entry while the scrape runs.
                    ModRepository.cache.put(query, new ArrayList<ContentItem>());

                    // The results go into a list of their own, cached and posted whole, so a list
                    // that loadMods put meanwhile is neither filled here nor posted instead.
                    ArrayList<ContentItem> cached = new ArrayList<>(ModSiteScraper.fetchMods(query));
                    ModRepository.cache.put(query, cached);
                    ModRepository.modsData.postValue(cached);

                    // A null context only skips saving; the list has already been cached and
                    // posted.
                    if (ctx != null) {
                        Context applicationContext = ctx.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "ctx.applicationContext");
                        modRepository.saveMods(applicationContext, query);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            // A failure is logged and nothing is posted; thrown on the executor thread it would
            // end the app.
            android.util.Log.e("Load Error", "Mod download or list load failed!", e);
        }
    }

    public ModDownloadTask(ModInfo mod, ModDetailFragment fragment) {
        super();
        this.kind = 0;
        this.payload = mod;
        this.context = fragment;
    }
    public ModDownloadTask(String payload, Context context) {
        super();
        this.kind = 1;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Accepts name only if its canonical path lies under base's. The separator is appended so that
     * a sibling directory sharing base's name as a prefix does not pass. With base ".../Download",
     * the name "../Download2/x" resolves to ".../Download2/x", which starts with ".../Download"
     * but not ".../Download/", so it throws.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    public final int kind;

    public final Object payload, context;
}
