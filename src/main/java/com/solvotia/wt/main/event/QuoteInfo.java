/*
 * Immutable record for a quote tracking point: code is always set, and volume, name and flag are
 * added by longer constructors that chain through this(...). Values not passed keep Java defaults,
 * 0 for the ints and null for name.
 */
package com.solvotia.wt.main.event;

/**
 * 发送quote埋点
 */

public class QuoteInfo {

    private int code;
    private int volume;
    private String name;
    private int flag;

    public QuoteInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public int getVolume() {
        return volume;
    }

    public String getName() {
        return name;
    }

    public QuoteInfo(int code, int volume) {
        this(code);
        this.volume = volume;
    }

    public QuoteInfo(int code, int volume, String name) {
        this(code, volume);
        this.name = name;
    }

    public QuoteInfo(int code, int volume, String name, int flag) {
        this(code, volume, name);
        this.flag = flag;
    }
}
