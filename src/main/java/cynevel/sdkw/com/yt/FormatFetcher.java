/*
 * Parses a link's query on a new thread and posts the result through a Handler on the main looper,
 * so subclasses receive onFormatsExtracted on the main thread. Each extract call starts its own
 * thread and delivers exactly once. The result is an empty SparseArray when the link is opaque or
 * its itag is missing or not numeric.
 */
package cynevel.sdkw.com.yt;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;

/**
 * Reads the format of a download link on a background thread and reports it on the main thread.
 * The link's query names the format id ({@code itag}), its type ({@code mime}, e.g. video/mp4 gives
 * the extension "mp4") and the video ({@code id}). The result holds one YtFile keyed by itag, or
 * none when the link names no itag.
 */
public abstract class FormatFetcher {
    /**
     * Bound to the main looper, whichever thread constructed the fetcher.
     */
    private final Handler mainHandler;

    public FormatFetcher(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** Called on the main thread with the formats found in the link and the video's info. */
    public abstract void onFormatsExtracted(SparseArray<YtFile> files, FormatInfo info);

    /**
     * Starts reading the link. The flags are kept for callers; a single link carries one format,
     * so there is no manifest to parse and nothing to filter.
     */
    public void extract(final String link, boolean parseDashManifest, boolean includeWebM) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SparseArray<YtFile> files = new SparseArray<YtFile>();
                Uri uri = Uri.parse(link);
                String id = null;
                // Opaque URIs such as mailto: have no query to read, so they give no file and a
                // null id.
                if (uri.isHierarchical()) {
                    id = uri.getQueryParameter("id");
                    String itag = uri.getQueryParameter("itag");
                    String mime = uri.getQueryParameter("mime");
                    // Takes the text after the first slash: "video/mp4" gives "mp4", and a mime
                    // with no slash gives indexOf -1 and so the whole string.
                    String ext = mime == null ? null : mime.substring(mime.indexOf('/') + 1);
                    try {
                        // parseInt throws NumberFormatException for a null itag as well as for
                        // non-numeric text, so both cases end in the empty result.
                        int tag = Integer.parseInt(itag);
                        files.put(tag, new YtFile(new YtFormat(tag, ext), link));
                    } catch (NumberFormatException e) {
                        // No (numeric) itag: nothing to report.
                    }
                }
                // Built even when nothing was found, so the callback always gets a non-null info.
                final FormatInfo info = new FormatInfo(id);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFormatsExtracted(files, info);
                    }
                });
            }
        }, "FormatFetcher").start();
    }
}
