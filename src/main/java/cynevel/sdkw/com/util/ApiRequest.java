package cynevel.sdkw.com.util;

import com.a.a.j;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

/**
 * A request whose result is the raw response. Subclasses give the headers through {@link #a()}
 * and the body parameters of a POST through {@link #b()}.
 */
public class ApiRequest extends Request<j> {
    private final Response.Listener<? super j> listener;

    public ApiRequest(int method, String url, Response.Listener<? super j> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The request headers; none by default. */
    public Map<String, String> a() {
        return Collections.emptyMap();
    }

    /** The body parameters of a POST; none by default. */
    protected Map<String, String> b() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return a();
    }

    @Override
    protected Map<String, String> getParams() {
        return b();
    }

    @Override
    protected Response<j> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new j(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(j response) {
        listener.onResponse(response);
    }
}
