/*
 * Mutable record for one listed mod entry, holding its page URL, title, category, picture URL,
 * rating and view count. Two items are equal when all six fields match, and hashCode mixes the
 * same six fields. toString renders the item as a JSON object with json_-prefixed keys through
 * toJSON.
 */
package app.browse;

import java.util.Objects;

import org.json.JSONObject;

public final class ContentItem {
    public String url;
    public String title;
    public String category;
    public String pictureUrl;
    public int rating;
    public int viewed;

    public ContentItem(String url, String title, String category, String pictureUrl, int rating, int viewed) {
        this.url = url;
        this.title = title;
        this.category = category;
        this.pictureUrl = pictureUrl;
        this.rating = rating;
        this.viewed = viewed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ContentItem)) return false;

        ContentItem other = (ContentItem) obj;

        if (!Objects.equals(this.url, other.url)) return false;
        if (!Objects.equals(this.title, other.title)) return false;
        if (!Objects.equals(this.category, other.category)) return false;
        if (!Objects.equals(this.pictureUrl, other.pictureUrl)) return false;
        if (this.rating != other.rating) return false;
        return this.viewed == other.viewed;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 before each
        // addition. With every string hashing to 0, rating 2 and viewed 5, the result is 2*31+5 =
        // 67. The string fields are dereferenced, so they must be non-null here.
        return (((((((
                this.url.hashCode() * 31
                + this.title.hashCode()) * 31
                + this.category.hashCode()) * 31
                + this.pictureUrl.hashCode()) * 31)
                + this.rating) * 31)
                + this.viewed);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    public final JSONObject toJSON() {
        try {
            JSONObject object = new JSONObject();
            object.put("json_url", this.url);
            object.put("json_title", this.title);
            object.put("json_category", this.category);
            object.put("json_picture", this.pictureUrl);
            object.put("json_rating", this.rating);
            object.put("json_viewed", this.viewed);
            return object;
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked JSONException; it is rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
