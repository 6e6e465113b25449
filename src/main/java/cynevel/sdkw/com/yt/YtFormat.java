/*
 * Immutable value built by FormatFetcher from a link's itag and extension. The height is derived
 * from the itag at construction, so equal itags always carry equal heights.
 */
package cynevel.sdkw.com.yt;

/**
 * A stream format: its format id (itag), file extension and video height. Two formats are equal
 * when all three are.
 */
public class YtFormat {
    private final int itag;
    private final String ext;
    private final int height;

    YtFormat(int itag, String ext) {
        this.itag = itag;
        this.ext = ext;
        this.height = heightOf(itag);
    }

    /** The video height of a known itag, -1 when unknown. */
    private static int heightOf(int itag) {
        // Only five itags map to a height: itag 22 gives 720, and any itag not listed, such as
        // 140, gives -1.
        switch (itag) {
            case 17: return 144;
            case 36: return 240;
            case 18: return 360;
            case 22: return 720;
            case 37: return 1080;
            default: return -1;
        }
    }

    public String getExt() {
        return ext;
    }

    /** The video height in pixels, -1 when unknown. */
    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YtFormat other = (YtFormat) o;
        return itag == other.itag && height == other.height
                && (ext != null ? ext.equals(other.ext) : other.ext == null);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal formats hash alike; a null ext
        // contributes 0, just as equals treats two null exts as equal.
        return 31 * (31 * itag + (ext != null ? ext.hashCode() : 0)) + height;
    }

    @Override
    public String toString() {
        return "YtFormat{itag=" + itag + ", ext='" + ext + "', height=" + height + '}';
    }
}
