/*
 * Declares a type that is constructed from a single integer code.
 */
package com.solvotia.wt.asset.event;

public class CodeHolder {

    public CodeHolder(int code) {
    }
}
