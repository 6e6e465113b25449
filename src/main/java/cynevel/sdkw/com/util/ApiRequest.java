/*
 * Hands Volley's raw NetworkResponse, with status, headers and body bytes untouched, to the
 * listener instead of parsing it into text or JSON.
 */
package cynevel.sdkw.com.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/** A request whose result is the raw response. */
public class ApiRequest extends Request<NetworkResponse> {
    private final Response.Listener<? super NetworkResponse> listener;

    public ApiRequest(int method, String url, Response.Listener<? super NetworkResponse> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are still parsed, so the queue's cache can store and reuse the response as
        // those headers allow.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this only after a successful parse, on its delivery thread, which is the
        // main thread by default.
        listener.onResponse(response);
    }
}
