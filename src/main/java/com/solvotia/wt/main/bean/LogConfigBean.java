/*
 * Holds two int settings, file_number and file_size. As primitives they read 0 until set, and no
 * range is checked, so zero or negative values pass through unchanged.
 */
package com.solvotia.wt.main.bean;

public class LogConfigBean {
    private int file_number;
    private int file_size;

    public int getFile_number() {
        return file_number;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_number(int file_number) {
        this.file_number = file_number;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }
}
