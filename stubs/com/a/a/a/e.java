// Stand-in for Volley's HttpHeaderParser under its shrunk name e: hands on to the real parser.
package com.a.a.a;

import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public final class e {
    private e() {
    }

    /** The charset named by the Content-Type header (ISO-8859-1 when none). */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }
}
