/*
 * Immutable detail record for one mod: its text, picture, rating, view count, file name, download
 * URL, referer and cookie map. Equality compares all nine fields null-safely, hashCode combines
 * them in the same order, and toString lists them under the label ContentD.
 */
package app.browse;

import java.util.Map;
import java.util.Objects;

public final class ModInfo {
    public final String title;
    public final String full;
    public final String pictureUrl;
    public final int rating;
    public final int viewed;
    public final String name;
    public final String downloadUrl;
    public final String referer;
    /**
     * May be null; equals and hashCode both accept that, unlike the string fields in hashCode.
     */
    public final Map<String, String> cookies;

    public ModInfo(String title, String full, String pictureUrl, int rating, int viewed, String name, String downloadUrl, String referer, Map<String, String> cookies) {
        this.title = title;
        this.full = full;
        this.pictureUrl = pictureUrl;
        this.rating = rating;
        this.viewed = viewed;
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.referer = referer;
        this.cookies = cookies;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ModInfo)) return false;

        ModInfo other = (ModInfo) obj;

        if (!Objects.equals(this.title, other.title)) return false;
        if (!Objects.equals(this.full, other.full)) return false;
        if (!Objects.equals(this.pictureUrl, other.pictureUrl)) return false;
        if (this.rating != other.rating) return false;
        if (this.viewed != other.viewed) return false;
        if (!Objects.equals(this.name, other.name)) return false;
        if (!Objects.equals(this.downloadUrl, other.downloadUrl)) return false;
        if (!Objects.equals(this.referer, other.referer)) return false;
        if (!Objects.equals(this.cookies, other.cookies)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, wrapping on int
        // overflow. With all strings hashing to 0, rating 1, viewed 2 and null cookies, the result
        // is 33*31^4 = 30476193.
        return (((((((((((
                this.title.hashCode() * 31
                + this.full.hashCode()) * 31
                + this.pictureUrl.hashCode()) * 31
                + this.rating) * 31
                + this.viewed) * 31
                + this.name.hashCode()) * 31)
                + this.downloadUrl.hashCode()) * 31)
                + this.referer.hashCode()) * 31)
                + (this.cookies == null ? 0 : this.cookies.hashCode()));
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; a null cookie map prints as null.
        return "ContentD(title=" +
                this.title + ", full=" +
                this.full + ", pictureUrl="+
                this.pictureUrl + ", rating="+
                this.rating + ", viewed="+
                this.viewed + ", name="+
                this.name + ", downloadUrl="+
                this.downloadUrl + ", referer="+
                this.referer + ", cookies="+
                this.cookies + ')';
    }

}
