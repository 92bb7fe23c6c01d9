/*
 * Holds a width, a height and a camcorder profile number in public fields that callers read and
 * write directly.
 */
package com.solvotia.wt.main.bean;

public class VideoSize {
    public int width;
    public int height;
    public int iCamcorderProfile;
    
    /**
     * Leaves width, height and profile at 0 for the caller to fill in.
     */
    public VideoSize() {}
    
    public VideoSize(int width, int height, int iCamcorderProfile) {
        this.width = width;
        this.height = height;
        this.iCamcorderProfile = iCamcorderProfile;
    }
}
