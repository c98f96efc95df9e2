package app.browse;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class ModSiteScraper {
    public static final ModSiteScraper INSTANCE = null;
    // Base64 parts of the site address, joined at runtime
    public static final String[] URL_PARTS = {"aHR0cHM6Ly9m", "aHR0cHM6Lk9e", "bWNwZS5jb20=", "aHR0cHM6Lk9d", "bWNwZS5jbh=="};
    public static final SecureRandom RANDOM = new SecureRandom();
    public static String CACHED_USER_AGENT = "";

    public static final String[] VERSION_NAMES = {"4.1.2", "4.4.2", "4.4.4", "5.0.2", "5.1.1", "6.0", "6.0.1", "7.0", "7.1.1", "7.1.2", "8.0.0", "8.1.0", "9", "10", "11"};
    public static final String[] UA3_PARTS = {
        "QU5F", "U0FNU1VORw==", "U00t", "bW90bw==", "TW90bw==", "TW90byBHKDQp",
        "TW90byBHKDUp", "TW90byBHKDcp", "TW90byBHKDgp", "TW90byBHKDkp", "TW90byBHIFBsYXk=", "bW90byBn",
        "TW90byBFKDQp", "TW90byBDIEJ1aWxk", "UmVkbWkgNEE=", "UmVkbWkgNFg=", "UmVkbWkgNUE=", "UmVkbWkgN0E=",
        "UmVkbWkgOA==", "UmVkbWkgOQ==", "UmVkbWkgOUE=", "UmVkbWkgOUM=", "UmVkbWkgOVQ=", "WGlhb21p", "cmVhbG1l",
        "UmVhbG1l", "SFVBV0VJQ0FN", "SFVBV0VJ", "SHVhd2Vp", "SHVhd2VpIFAxMA==", "SHVhd2VpIFAzMA=="
    };

    /**
     * Builds one user agent string per process and reuses it. An empty cached value means none has
     * been built yet.
     */
    public static String getUserAgent() {
        if (CACHED_USER_AGENT.length() > 0) {
            return CACHED_USER_AGENT;
        }
        
        try {
            // The result is in 0..7. Values 0 and 1 pick the first format, 2 picks the second, and
            // 3..7 pick the third.
            int platformType = (int)(System.currentTimeMillis() % 8);
            String ua;
            
            // The format is chosen from the current time
            if (platformType == 0 || platformType == 1) {
                ua = String.format("%s%s; %s%s%s.0.%s.%s%s",
                    new String(Base64.decode("TW96aWxsYS81LjAgKExpbnV4OyBBbmRyb2lkIA==", Base64.DEFAULT), StandardCharsets.UTF_8),
                    ArraysKt.random(VERSION_NAMES, Random.Default),
                    new String(Base64.decode(ArraysKt.random(UA3_PARTS, Random.Default), Base64.DEFAULT), StandardCharsets.UTF_8),
                    new String(Base64.decode("KSBBcHBsZVdlYktpdC81MzcuMzYgKEtIVE1MLCBsaWtlIEdlY2tvKSBDaHJvbWUv", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(28) + 63,
                    RANDOM.nextInt(9000) + 1000,
                    RANDOM.nextInt(128),
                    new String(Base64.decode("IE1vYmlsZSBTYWZhcmkvNTM3LjM2", Base64.DEFAULT), StandardCharsets.UTF_8)
                );
            } else if (platformType == 2) {
                ua = String.format("%s%s.%s) %s%s %s%s.%s",
                    new String(Base64.decode("TW96aWxsYS81LjAgKFgxMTsgVWJ1bnR1OyBMaW51eCB4ODZfNjQ7IHJ2Og==", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(16) + 75,
                    RANDOM.nextInt(9),
                    new String(Base64.decode("R2Vja28v", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(10000) + 20100000L,
                    new String(Base64.decode("RmlyZWZveC8=", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(16) + 80,
                    RANDOM.nextInt(9)
                );
            } else {
                ua = String.format("%s%s.%s) %s%s %s%s.%s",
                    new String(Base64.decode("TW96aWxsYS81LjAgKFdpbmRvd3MgTlQgMTAuMDsgV2luNjQ7IHg2NDsgcnY6", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(16) + 75,
                    RANDOM.nextInt(10),
                    new String(Base64.decode("R2Vja28v", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(10000) + 20100010L,
                    new String(Base64.decode("RmlyZWZveC8=", Base64.DEFAULT), StandardCharsets.UTF_8),
                    RANDOM.nextInt(16) + 80,
                    RANDOM.nextInt(10)
                );
            }
            
            // Caching fixes the string, so all later requests send the same header.
            CACHED_USER_AGENT = ua;
            return ua;
        } catch (Exception e) {
            // Fallback to a generic UA if anything fails
            return "Mozilla/5.0";
        }
    }

    /**
     * Fetches one listing page relative to the base address and turns each post into a
     * ContentItem. A non-numeric views or rating text throws NumberFormatException.
     */
    public static List<ContentItem> fetchMods(String url) {
        String baseUrl = buildBaseUrl();
        String fullUrl = baseUrl + url;
        
        ArrayList<ContentItem> items = new ArrayList<>();
        Connection connection = Jsoup.connect(fullUrl);
        connection.ignoreHttpErrors(true);
        connection.followRedirects(true);
        connection.userAgent(getUserAgent());
        Document doc;
        try { doc = connection.get(); } catch (IOException e) { throw ModRepository.sneakyThrow(e); }

        ArrayList posts = doc.select("a[class='short-post']");
        ArrayList postData = doc.select("div[class='short-data']");
        int length = posts.size();
        int size = postData.size();
        // Posts and their data blocks are paired by index, so only the shorter count is used. With
        // 10 posts and 9 data blocks, 9 items result.
        if (length > size) length = size;
        if (length <= 0) return items;

        int i = 0;
        while (true) {
            int next = i + 1;
            Element post = (Element) posts.get(i);
            Element data = (Element) postData.get(i);
            String link = post.attr("href");
            ArrayList titles = data.getElementsByClass("short-title");
            
            String categoryRaw;
            String title = "";
            if (!titles.isEmpty()) {
                title = ((Element) titles.get(0)).text();
            }
            ArrayList categories = post.getElementsByClass("category");
            
            // Falls back to "Mods" when a post has no category element.
            String category = "Mods";
            if (!categories.isEmpty()) {
                categoryRaw = ((Element) categories.get(0)).text();
                category = StringsKt.substringBefore(categoryRaw, " ", categoryRaw);
            }
            ArrayList pictures = post.getElementsByClass("tile_bg");
            
            String imageUrl = "";
            if (!pictures.isEmpty()) {
                String imageUrlRaw = ((Element) pictures.get(0)).attr("style");
                // Keeps the text between "(" and ")" of the style attribute, i.e. the url(...)
                // argument.
                imageUrl = StringsKt.substringAfter(imageUrlRaw, "(", imageUrlRaw);
                imageUrl = StringsKt.substringBefore(imageUrl, ")", imageUrl);
            }
            // Protocol-relative addresses starting with "//" get "https:" prepended.
            if (StringsKt.startsWith(imageUrl, "//", false)) {
                imageUrl = "https:" + imageUrl;
            }
            ArrayList views = data.getElementsByClass("views");
            
            int viewed = 0;
            if (!views.isEmpty()) {
                String viewsRaw = ((Element) views.get(0)).text();
                // Spaces are removed so that grouped digits parse as one integer.
                viewed = Integer.parseInt(StringsKt.replace(viewsRaw, " ", "", false));
            }
            ArrayList ratings = data.getElementsByClass("ratebox");
            
            int rating = 0;
            if (!ratings.isEmpty()) {
                String rateRaw = ((Element) ratings.get(0)).text();
                String ratingStr = StringsKt.replace(rateRaw, "+", "", false);
                // Spaces and "+" are removed as on the detail page; a "-" sign is kept and parses
                // negative.
                String ratingStrClean = StringsKt.replace(ratingStr, " ", "", false);
                rating = Integer.parseInt(ratingStrClean);
            }
            items.add(new ContentItem(link, title, category, imageUrl, rating, viewed));
            if (next >= length) return items;
            i = next;
        }
    }

    /**
     * Concatenates the selected Base64 fragments before decoding, since only the joined text
     * decodes as a whole.
     */
    public static String buildBaseUrl() {
        String siteUrl = System.getProperty("site.url");
        if (siteUrl != null) return siteUrl;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < URL_PARTS.length; i++) {
            // Only the even-indexed parts among the first four are used
            if (i % 2 == 0 && i <= 3) {
                sb.append(URL_PARTS[i]);
            }
        }
        byte[] data = Base64.decode(sb.toString(), Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }
}
