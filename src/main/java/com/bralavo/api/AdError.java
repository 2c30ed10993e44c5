package com.bralavo.api;

/**
 * A failed ad load: the server's error code (or -1 when no usable answer came) and its message.
 */
public class AdError {
    public static final int NO_ANSWER = -1;
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
