// Stand-in for the link-extraction client's result (shrunk name f): the download links of one
// video, computed as <base>/videoplayback?id=<id>&itag=<N>&mime=video%2Fmp4.
package com.b.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class f {
    private final String prefix;

    f(String base, String videoId) {
        try {
            prefix = base + "/videoplayback?id=" + URLEncoder.encode(videoId, "UTF-8") + "&itag=";
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private String link(int itag) {
        return prefix + itag + "&mime=video%2Fmp4";
    }

    /** 240p link (itag 36). */
    public String a() {
        return link(36);
    }

    /** 360p link (itag 18). */
    public String b() {
        return link(18);
    }

    /** 720p link (itag 22). */
    public String c() {
        return link(22);
    }

    /** 1080p link (itag 37). */
    public String d() {
        return link(37);
    }

    /** The best link: the 1080p one. */
    public String e() {
        return d();
    }
}
