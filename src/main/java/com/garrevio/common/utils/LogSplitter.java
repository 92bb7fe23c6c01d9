/*
 * Holds the log file count and size in one process-wide instance, created when the class loads.
 * The setters only store the values, and both stay 0 until they are set.
 */
package com.garrevio.common.utils;

/**
 * The limits of the log files that the server's log configuration sets: how many files are
 * kept and how large each may grow.
 */
public final class LogSplitter {

    private static final LogSplitter INSTANCE = new LogSplitter();

    private int fileNumber;
    private int fileSize;

    private LogSplitter() {
    }

    public static LogSplitter getInstance() {
        return INSTANCE;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
