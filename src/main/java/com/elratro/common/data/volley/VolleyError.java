package com.elratro.common.data.volley;

/**
 * A failed request as the request wrappers hand it to a screen: Volley's error with the server's
 * code (0 when the request failed on the way, the Volley error then being the cause).
 */
public class VolleyError extends com.android.volley.VolleyError {
    private final int code;

    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
