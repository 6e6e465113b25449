/*
 * Holds a YtFormat together with a url string and compares by value. Two instances are equal when
 * both format and url are equal, with nulls handled on each side, and hashCode combines the same
 * two fields so it stays consistent with equals.
 */
package cynevel.sdkw.com.yt;

public class YtFile {
    private String url = "";

    private YtFormat format;

    /**
     * The constructor is package-private, so only code in this package can create instances; the
     * url passed here replaces the empty-string default, even when it is null.
     */
    YtFile(YtFormat format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public YtFormat getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, not instanceof, means that a subclass instance is never equal
        // to a plain YtFile.
        if (o == null || getClass() != o.getClass()) return false;

        YtFile ytFile = (YtFile) o;

        if (format != null ? !format.equals(ytFile.format) : ytFile.format != null) return false;
        return url != null ? url.equals(ytFile.url) : ytFile.url == null;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, and the multiplier of 31 mixes format and url so that equal
        // files always hash alike.
        int result = format != null ? format.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "YtFile{" +
                "format=" + format +
                ", url='" + url + '\'' +
                '}';
    }
}
