package app.browse;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of two jobs chosen by kind: 0 downloads a mod file to the public Downloads folder, 1
 * refreshes the cached search results for a query. The constructor sets kind, and payload and
 * context are cast to match it.
 */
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
                    l6.c_2 connection = (l6.c_2) k6.c_2.a(mod.downloadUrl);
                    l6.c_2.d_2 request = (l6.c_2.d_2) connection.a;
                    Objects.requireNonNull(request);
                    // Setting this field to 0 before the request runs; the same field is later
                    // passed to the body reader as its limit.
                    request.f = 0;
                    String referer = mod.referer;
                    ((l6.c_2.b_2) connection.a).f("referer", referer);
                    Map<String, String> cookies = mod.cookies;
                    u.b_2.l(cookies, "Cookie map must not be null");
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        k6.a_2.d_2 cookieRequest = connection.a;
                        String key = entry.getKey();
                        String value = entry.getValue();
                        ((l6.c_2.b_2) cookieRequest).b(key, value);
                    }
                    // Both flags are set before execute, so they apply to this single request.
                    connection.d(true);
                    connection.e(true);
                    ((l6.c_2.d_2) connection.a).k = true;

                    ModSiteScraper scraper = ModSiteScraper.nullInstance;
                    connection.f(ModSiteScraper.getUserAgent());
                    l6.c_2.e_2 response = (l6.c_2.e_2) connection.c();
                    // The body can be read only after execute, and only once.
                    u.b_2.f(response.j,
                            "Request must be executed (with .execute(), .get(), or .post() before getting response body");
                    // Reads the whole body into memory once
                    if (response.e == null) {
                        u.b_2.d(response.k, "Request has already been read (with .parse())");
                        try {
                            // The finally block marks the response as read and releases it even
                            // when reading fails, so a second read attempt fails on the check
                            // above rather than reading again.
                            response.e = l6.b_2.c(response.f, ((l6.c_2.d_2) response.m).f);
                        } catch (IOException e) {
                            throw new k6.d_2(e);
                        } finally {
                            response.k = true;
                            response.l();
                        }
                    }
                    byte[] bytes = response.e.array();

                    android.util.Log.i("Size of Mod", String.valueOf(bytes.length));
                    // The mod name comes from scraped data, so the target path is checked to stay
                    // inside Downloads before anything is written.
                    File file = resolveInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mod.name);
                    // The file is created or overwritten. If write throws, close is skipped and
                    // the stream stays open.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes);
                    fileOutputStream.close();
                    // The fragment may be detached by the time the download finishes, and then no
                    // snackbar is shown.
                    Activity activity = fragment.g();
                    if (activity != null) {
                        activity.runOnUiThread(new DownloadCompleteSnackbar(fragment));
                    }

                    break;
                }
                default: {
                    String query = (String) payload;
                    Context ctx = (Context) context;

                    ModRepository modRepository = ModRepository.instance;
                    Intrinsics.checkNotNullParameter(query, "$query");
                    // The cached list for this query is replaced with an empty list before
                    // fetching, so readers see an empty list until fetchMods returns.
                    ModRepository.cache.put(query, new ArrayList<ContentItem>());

                    ArrayList<ContentItem> cached = ModRepository.cache.get(query);
                    ModSiteScraper scraper = ModSiteScraper.nullInstance;
                    cached.addAll(ModSiteScraper.fetchMods(query));
                    ModRepository.modsData.j(ModRepository.cache.get(query));

                    // The results are published even when ctx is null; only saving them is
                    // skipped.
                    if (ctx != null) {
                        Context applicationContext = ctx.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "ctx.applicationContext");
                        modRepository.saveMods(applicationContext, query);
                    }

                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure, checked or not, is thrown out of run unwrapped on the executor thread.
            throw rethrow(e);
        }
    }

    public ModDownloadTask(ModInfo owner, ModDetailFragment caller) {
        super();
        this.kind = 0;
        this.payload = owner;
        this.context = caller;
    }
    public ModDownloadTask(String payload, Context context) {
        super();
        this.kind = 1;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Resolves name under base and rejects names that escape it. For example, "../x" canonicalizes
     * to a sibling of base and throws. The separator is appended so that a sibling such as
     * "Downloads2" does not pass a prefix match against "Downloads".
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

    // Lets checked exceptions escape run() unwrapped
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final int kind;

    public final Object payload, context;
}
