/*
 * Immutable holder that FormatFetcher creates with the link's id query value; the package-private
 * constructor keeps creation inside this package.
 */
package cynevel.sdkw.com.yt;

/** What is known about the video a link belongs to: its id (null when the link names none). */
public class FormatInfo {
    private final String videoId;

    FormatInfo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
