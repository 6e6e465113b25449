// Stand-in for Volley's StringRequest under its shrunk name i: the real StringRequest
// taking the shrunk listener types.
package com.a.a.a;

import com.a.a.o;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {
    public i(int method, String url, o.b_2<String> listener, o.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
