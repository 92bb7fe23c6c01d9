/*
 * An IOException subtype that keeps the underlying IOException as its cause, reachable through
 * getCause.
 */
package com.qiniu.adf.socket.exceptions;

import java.io.IOException;

/**
 * The host could not be resolved or the channel could not be opened.
 */
public class OpenChannelException extends IOException {

    public OpenChannelException(IOException cause) {
        super(cause);
    }
}
