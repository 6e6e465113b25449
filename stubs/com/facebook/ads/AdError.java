// Stand-in for Audience Network's AdError: the real name of c_2.
package com.facebook.ads;

public class AdError extends c_2 {
    public AdError(String message) {
        super(message);
    }
}
