/*
 * Carries an update check result as four strings, together with the three status codes that
 * update_status is meant to match. The class has no logic of its own: callers compare the status
 * string with the constants and read the address, note and version as given.
 */
package com.solvotia.wt.main.bean;

public class UpdateBean {
    /**
     * The codes are strings rather than ints, so a status has to be checked with equals, for
     * example STATUS_FORCE_UPDATE.equals(bean.getUpdate_status()); a null or unknown status
     * matches none of the three.
     */
    public static final String STATUS_NO_UPDATE = "0";
    public static final String STATUS_PROMPT_UPDATE = "1";
    public static final String STATUS_FORCE_UPDATE = "2";
    /**
     * The fields use snake_case and the accessors keep that form, for example getUpdate_addr, so
     * bean-style mapping sees the property names update_addr, update_status, update_note and
     * version_number.
     */
    private String update_addr;
    private String update_status;
    private String update_note;
    private String version_number;

    public String getUpdate_addr() {
        return update_addr;
    }

    public String getUpdate_note() {
        return update_note;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setUpdate_addr(String update_addr) {
        this.update_addr = update_addr;
    }

    public void setUpdate_note(String update_note) {
        this.update_note = update_note;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    /**
     * Prints all four fields in declaration order with each value in single quotes, so a missing
     * value shows as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateBean{" +
                "update_addr='" + update_addr + '\'' +
                ", update_status='" + update_status + '\'' +
                ", update_note='" + update_note + '\'' +
                ", version_number='" + version_number + '\'' +
                '}';
    }
}
