/*
 * An IOException subtype carrying only a message, so any IOException handler catches it.
 */
package com.qiniu.adf.socket.exceptions;

import java.io.IOException;

/**
 * The connect finished but the channel is not usable.
 */
public class ConnectionFailedException extends IOException {

    public ConnectionFailedException(String message) {
        super(message);
    }
}
