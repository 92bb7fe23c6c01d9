/*
 * Carries a server error as an unchecked exception with its message. A numeric code leaves
 * getErrorKey null, and a text key makes getCode return 0, so a code of 0 cannot be told from a
 * keyed error by getCode alone.
 */
package com.garrevio.common.net;

/**
 * An error answer of the server: a numeric code (errno), or, where the server sends its code as
 * text, an error key (with code 0).
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String errorKey;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.errorKey = null;
    }

    public ApiException(String errorKey, String message) {
        super(message);
        this.code = 0;
        this.errorKey = errorKey;
    }

    public int getCode() {
        return code;
    }

    public String getErrorKey() {
        return errorKey;
    }
}
