/*
 * Holds the device and app details sent with a user device request as seven strings, along with
 * matching key constants for callers that build the same data as a map.
 */
package com.solvotia.wt.main.bean;

public class UserDevBody {
    /**
     * Each constant's text is the same as the name of its field, for example OS_VER is "osVer", so
     * a map keyed by these constants uses the same names as the properties of this bean.
     */
    public static final String UUID = "uuid";
    public static final String CHANNEL = "channel";
    public static final String OS_TYPE = "osType";
    public static final String OS_VER = "osVer";
    public static final String APP_VER = "appVer";
    public static final String MODEL = "model";
    public static final String NAME = "name";

    /**
     * All seven values are plain strings with no format check and stay null until set; osVer and
     * appVer are kept as text, not parsed into numbers.
     */
    private String uuid;
    private String channel;
    private String osType;
    private String osVer;
    private String appVer;
    private String model;
    private String name;

    public String getAppVer() {
        return appVer;
    }

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
