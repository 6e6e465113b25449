// Stand-in for Volley's NetworkResponse under its shrunk name j: a copy of a real response
// whose body and headers also answer to the shrunk field names b and c.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class j extends NetworkResponse {
    /** The response body (same as data). */
    public final byte[] b;
    /** The response headers (same as headers). */
    public final Map<String, String> c;

    public j(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
        b = data;
        c = headers;
    }
}
