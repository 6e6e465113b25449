// Stand-in for Audience Network's ad error (shrunk name c_2): carries a message.
package com.facebook.ads;

public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
