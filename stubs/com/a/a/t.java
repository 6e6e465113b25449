// Stand-in for Volley's VolleyError under its shrunk name t: wraps a real VolleyError,
// keeping its network response, message, cause and stack trace.
package com.a.a;

import com.android.volley.VolleyError;

public class t extends VolleyError {
    private final String message;

    public t(VolleyError error) {
        super(error.networkResponse);
        message = error.getMessage();
        initCause(error.getCause());
        setStackTrace(error.getStackTrace());
    }

    @Override
    public String getMessage() {
        return message;
    }
}
