/*
 * Event carrying an int code and a name. Both are set once in the constructor and read through
 * getters.
 */
package com.solvotia.wt.quotation.event;

public class CodeNameEvent {

    private int code;
    private String name;

    public CodeNameEvent(int code, String name){
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
