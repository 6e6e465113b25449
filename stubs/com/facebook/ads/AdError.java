// Stand-in for Audience Network's AdError: carries a message.
package com.facebook.ads;

public class AdError {
    private final String message;

    /**
     * No error code here, unlike the library.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
